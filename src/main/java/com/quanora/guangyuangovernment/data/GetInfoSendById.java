/*
 * Holds a GetInfoSendById reply, in which Data is a single document object rather than a list. The
 * document keeps its id, title, Souse, body, publish time, Index, keywords and Online as strings,
 * plus a list of attachments that each pair AnnexData with AnnexDesc. Every member is a bare field
 * with a getter and setter, so nothing is validated and unset values read null, false or 0.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetInfoSendById. Data is one document.
 */
public class GetInfoSendById {

    private boolean Result;
    private int Status;
    private String Message;
    /**
     * A single object, not a list, so callers read it directly and need a null check when it may
     * be unset.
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

        private String Id;
        private String Title;
        private String Souse;
        /**
         * Body is kept as one String exactly as set, and nothing here splits, trims or escapes it.
         */
        private String Body;
        /**
         * A String, so no date parsing happens here and its format is whatever was set.
         */
        private String PubTime;
        private String Index;
        private String Keywords;
        private String Online;
        /**
         * Null until set, which differs from an empty list, so callers looping over attachments
         * should handle both.
         */
        private List<AttachmentListBean> AttachmentList;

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

        public String getSouse() {
            return Souse;
        }

        public void setSouse(String Souse) {
            this.Souse = Souse;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

        public String getPubTime() {
            return PubTime;
        }

        public void setPubTime(String PubTime) {
            this.PubTime = PubTime;
        }

        public String getIndex() {
            return Index;
        }

        public void setIndex(String Index) {
            this.Index = Index;
        }

        public String getKeywords() {
            return Keywords;
        }

        public void setKeywords(String Keywords) {
            this.Keywords = Keywords;
        }

        public String getOnline() {
            return Online;
        }

        public void setOnline(String Online) {
            this.Online = Online;
        }

        public List<AttachmentListBean> getAttachmentList() {
            return AttachmentList;
        }

        public void setAttachmentList(List<AttachmentListBean> AttachmentList) {
            this.AttachmentList = AttachmentList;
        }

        /**
         * One attachment stored as two strings. They belong together only by sitting in the same
         * object, so keep them paired when copying.
         */
        public static class AttachmentListBean {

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
