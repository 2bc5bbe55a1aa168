/*
 * Holds a slideshow reply: the Result, Status and Message envelope and a list of slides. Each
 * slide has an article id, title, image, Online string and NewsType number. It has only stored
 * fields with getters and setters, so unset strings and lists read null and unset numbers read 0.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetHomeSlideshow and GetOtherSlideshow. Data is the list of
 * slides.
 */
public class GetHomeSlideshow {

    private boolean Result;
    private int Status;
    private String Message;
    /**
     * Null until set. It is one list object, shared by reference with every caller of getData.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private String ArticID;
        private String ArticTitle;
        /**
         * Held as given, and nothing here checks it or resolves it into a full address.
         */
        private String ArticImage;
        private String Online;
        /**
         * An int, so an unset NewsType reads 0 and cannot be told apart from a real 0.
         */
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

        public String getArticImage() {
            return ArticImage;
        }

        public void setArticImage(String ArticImage) {
            this.ArticImage = ArticImage;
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
