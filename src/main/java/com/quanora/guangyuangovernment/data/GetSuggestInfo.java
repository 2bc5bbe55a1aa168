/*
 * Plain holder for one consultation list response: Result, Status and Message sit at the top, Data
 * wraps the page, and each entry in Items carries an id, title, body text and creation time.
 * Unlike the news and notice items it has no Online or NewsType value, so code built on it has
 * nothing to branch on per entry.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetSuggestInfo. Data is one page of consultations.
 */
public class GetSuggestInfo {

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
         * Null until set; the getter hands back this same list, not a copy.
         */
        private List<ItemsBean> Items;

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        public static class ItemsBean {

            private String SuggestID;
            private String SuggestTitle;
            /**
             * The full body text comes with each list entry, so it is at hand as soon as the page
             * is read.
             */
            private String SuggestText;
            /**
             * Same CreatTime spelling as the article list.
             */
            private String CreatTime;

            public String getSuggestID() {
                return SuggestID;
            }

            public void setSuggestID(String SuggestID) {
                this.SuggestID = SuggestID;
            }

            public String getSuggestTitle() {
                return SuggestTitle;
            }

            public void setSuggestTitle(String SuggestTitle) {
                this.SuggestTitle = SuggestTitle;
            }

            public String getSuggestText() {
                return SuggestText;
            }

            public void setSuggestText(String SuggestText) {
                this.SuggestText = SuggestText;
            }

            public String getCreatTime() {
                return CreatTime;
            }

            public void setCreatTime(String CreatTime) {
                this.CreatTime = CreatTime;
            }
        }
    }
}
