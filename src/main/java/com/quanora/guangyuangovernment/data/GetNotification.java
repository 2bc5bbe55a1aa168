/*
 * Plain holder for one notice list response: Result, Status and Message sit at the top, Data wraps
 * the page, and each entry in its Items carries an id, title, publish time, Online value and
 * NewsType. Its element shape differs from the article list, using Id, Title and PubTime instead
 * of ArticID, ArticTitle and CreatTime, so the two cannot share one item class.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetNotification. Data is one page of notices.
 */
public class GetNotification {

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
         * Null until set, so an empty page (an empty list) and a missing one (null) are different
         * values.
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
             * Held as text, not as a number, so ids are compared and passed on as strings.
             */
            private String Id;
            private String Title;
            private String PubTime;
            private String Online;
            /**
             * An int, so a fresh instance reads 0 until set.
             */
            private int NewsType;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getPubTime() {
                return PubTime;
            }

            public void setPubTime(String PubTime) {
                this.PubTime = PubTime;
            }

            public String getOnline() {
                return Online;
            }

            public void setOnline(String Online) {
                this.Online = Online;
            }

            public int getNewsType() {
                return NewsType;
            }

            public void setNewsType(int NewsType) {
                this.NewsType = NewsType;
            }
        }
    }
}
