/*
 * Plain holder for one article list response: the outer object carries the Result flag, a numeric
 * Status and a Message, Data wraps the page, and each entry of Data's Items is one article with
 * its id, title, title picture, creation time, Online value and NewsType. Callers walk
 * getData().getItems() to fill a list. Nothing here checks, sorts or copies the values.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetNewsList and GetActivityList. Data is one page; its Items are
 * articles.
 */
public class GetNewsList {

    /**
     * A fresh instance holds false here until set, and likewise 0 in Status and null in Message
     * and Data, so a caller must check Data for null before reaching Items.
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
         * getItems returns the same list that setItems stored, so a change made through either one
         * reaches this page.
         */
        private List<ItemsBean> Items;

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        public static class ItemsBean {

            private String ArticID;
            private String ArticTitle;
            private String TitleImage;
            /**
             * Kept as the text received, spelled CreatTime like the key; no date parsing happens
             * here.
             */
            private String CreatTime;
            private String Online;
            private int NewsType;

            public String getArticID() {
                return ArticID;
            }

            public void setArticID(String ArticID) {
                this.ArticID = ArticID;
            }

            public String getArticTitle() {
                return ArticTitle;
            }

            public void setArticTitle(String ArticTitle) {
                this.ArticTitle = ArticTitle;
            }

            public String getTitleImage() {
                return TitleImage;
            }

            public void setTitleImage(String TitleImage) {
                this.TitleImage = TitleImage;
            }

            public String getCreatTime() {
                return CreatTime;
            }

            public void setCreatTime(String CreatTime) {
                this.CreatTime = CreatTime;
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
