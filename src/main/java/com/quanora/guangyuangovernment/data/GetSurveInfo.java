/*
 * Plain holder for one survey list response: Result, Status and Message sit at the top, Data wraps
 * the page, and each entry in Items carries an id, title, description and a links value. A
 * survey's questions are not here; they arrive in a separate response that GetSurveItem holds.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetSurveInfo. Data is one page of surveys.
 */
public class GetSurveInfo {

    /**
     * A fresh instance reports false here, 0 in Status and null in Message and Data.
     */
    private boolean Result;
    private int Status;
    private String Message;
    private DataBean Data;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Null in a fresh instance; the setter and the getter share the same list object.
         */
        private List<ItemsBean> Items;

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        public static class ItemsBean {

            /**
             * Text, like the other ids, so it can be passed on without conversion.
             */
            private String SurveID;
            private String SurveTitle;
            private String SurveDesc;
            /**
             * A single string even though the name is plural; nothing here splits it.
             */
            private String SurveLinks;

            public String getSurveID() {
                return SurveID;
            }

            public void setSurveID(String SurveID) {
                this.SurveID = SurveID;
            }

            public String getSurveTitle() {
                return SurveTitle;
            }

            public void setSurveTitle(String SurveTitle) {
                this.SurveTitle = SurveTitle;
            }

            public String getSurveDesc() {
                return SurveDesc;
            }

            public void setSurveDesc(String SurveDesc) {
                this.SurveDesc = SurveDesc;
            }

            public String getSurveLinks() {
                return SurveLinks;
            }

            public void setSurveLinks(String SurveLinks) {
                this.SurveLinks = SurveLinks;
            }
        }
    }
}
