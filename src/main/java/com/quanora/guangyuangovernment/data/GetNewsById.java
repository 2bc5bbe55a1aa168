/*
 * Holds a GetNewsById reply in which Data is one article object. The article keeps its id, title,
 * ArticSouse, text, title image, video, creation time and ArticPath as strings, with a list of
 * attachments that each pair AnnexData with AnnexDesc. Its shape matches GetInfoSendById but uses
 * Artic-prefixed names and its own attachment type, so one cannot be passed where the other is
 * expected. Every member is a plain field with a getter and setter and no checks.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetNewsById. Data is one article.
 */
public class GetNewsById {

    private boolean Result;
    private int Status;
    private String Message;
    /**
     * A single object that is null until set, so read it with a null check.
     */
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

        private String ArticID;
        private String ArticTitle;
        private String ArticSouse;
        /**
         * The article text is held as one String, unchanged, and nothing here parses or cleans it.
         */
        private String ArticText;
        /**
         * TitleImage and ArticVideo are separate strings, and either may be null when unset,
         * independent of the other.
         */
        private String TitleImage;
        private String ArticVideo;
        /**
         * A String, so no date parsing happens here.
         */
        private String CreatTime;
        private String ArticPath;
        /**
         * Null until set, which differs from an empty list, so loops over attachments should
         * handle both.
         */
        private List<ArticAttachmentListBean> ArticAttachmentList;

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

        public String getArticSouse() {
            return ArticSouse;
        }

        public void setArticSouse(String ArticSouse) {
            this.ArticSouse = ArticSouse;
        }

        public String getArticText() {
            return ArticText;
        }

        public void setArticText(String ArticText) {
            this.ArticText = ArticText;
        }

        public String getTitleImage() {
            return TitleImage;
        }

        public void setTitleImage(String TitleImage) {
            this.TitleImage = TitleImage;
        }

        public String getArticVideo() {
            return ArticVideo;
        }

        public void setArticVideo(String ArticVideo) {
            this.ArticVideo = ArticVideo;
        }

        public String getCreatTime() {
            return CreatTime;
        }

        public void setCreatTime(String CreatTime) {
            this.CreatTime = CreatTime;
        }

        public String getArticPath() {
            return ArticPath;
        }

        public void setArticPath(String ArticPath) {
            this.ArticPath = ArticPath;
        }

        public List<ArticAttachmentListBean> getArticAttachmentList() {
            return ArticAttachmentList;
        }

        public void setArticAttachmentList(List<ArticAttachmentListBean> ArticAttachmentList) {
            this.ArticAttachmentList = ArticAttachmentList;
        }

        /**
         * Has the same two fields as GetInfoSendById's AttachmentListBean, yet is a distinct
         * class, so converting between them means copying each field.
         */
        public static class ArticAttachmentListBean {

            private String AnnexData;
            private String AnnexDesc;

            public String getAnnexData() {
                return AnnexData;
            }

            public void setAnnexData(String AnnexData) {
                this.AnnexData = AnnexData;
            }

            public String getAnnexDesc() {
                return AnnexDesc;
            }

            public void setAnnexDesc(String AnnexDesc) {
                this.AnnexDesc = AnnexDesc;
            }
        }
    }
}
