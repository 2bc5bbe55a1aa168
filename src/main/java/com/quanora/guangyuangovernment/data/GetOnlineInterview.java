/*
 * Plain holder for one interview list response: Result, Status and Message sit at the top, and
 * Data wraps the page. Each entry of Items describes one interview with a numeric id, title,
 * status code, update time, date, people, description, body text, title picture, video path and a
 * list of picture addresses. One item can carry both a video path and several pictures, and each
 * of these is null until set.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetOnlineInterview. Data is one page of interviews.
 * GetOnlineInterviewById returns a single ItemsBean as its Data. Onli_inte_view_status is -1
 * (announced), 1 (past) or 2 (published).
 */
public class GetOnlineInterview {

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
         * Items is the only member of the page wrapper; no total count or page number is kept, so
         * this class cannot tell whether further pages exist.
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
             * An int, unlike the text ids of the other responses; a fresh instance holds 0, which
             * cannot be told apart from a real id of 0.
             */
            private int Onli_inte_view_id;
            private String Onli_inte_view_title;
            /**
             * Holds one of the codes named in the class comment; any other number passes through
             * unchanged, since nothing here checks it.
             */
            private int Onli_inte_view_status;
            /**
             * Update time and date are separate text fields, both kept as received, with no
             * parsing or ordering done here.
             */
            private String Onli_inte_view_updtime;
            private String Onli_inte_view_date;
            private String Onli_inte_view_user;
            private String Onli_inte_view_desc;
            private String Onli_inte_view_content;
            private String TitleImage;
            private String VidePath;
            /**
             * Null until set and may be empty; setImageList stores the caller's list itself, so
             * the caller and this item share one object.
             */
            private List<String> ImageList;

            public int getOnli_inte_view_id() {
                return Onli_inte_view_id;
            }

            public void setOnli_inte_view_id(int Onli_inte_view_id) {
                this.Onli_inte_view_id = Onli_inte_view_id;
            }

            public String getOnli_inte_view_title() {
                return Onli_inte_view_title;
            }

            public void setOnli_inte_view_title(String Onli_inte_view_title) {
                this.Onli_inte_view_title = Onli_inte_view_title;
            }

            public int getOnli_inte_view_status() {
                return Onli_inte_view_status;
            }

            public void setOnli_inte_view_status(int Onli_inte_view_status) {
                this.Onli_inte_view_status = Onli_inte_view_status;
            }

            public String getOnli_inte_view_updtime() {
                return Onli_inte_view_updtime;
            }

            public void setOnli_inte_view_updtime(String Onli_inte_view_updtime) {
                this.Onli_inte_view_updtime = Onli_inte_view_updtime;
            }

            public String getOnli_inte_view_date() {
                return Onli_inte_view_date;
            }

            public void setOnli_inte_view_date(String Onli_inte_view_date) {
                this.Onli_inte_view_date = Onli_inte_view_date;
            }

            public String getOnli_inte_view_user() {
                return Onli_inte_view_user;
            }

            public void setOnli_inte_view_user(String Onli_inte_view_user) {
                this.Onli_inte_view_user = Onli_inte_view_user;
            }

            public String getOnli_inte_view_desc() {
                return Onli_inte_view_desc;
            }

            public void setOnli_inte_view_desc(String Onli_inte_view_desc) {
                this.Onli_inte_view_desc = Onli_inte_view_desc;
            }

            public String getOnli_inte_view_content() {
                return Onli_inte_view_content;
            }

            public void setOnli_inte_view_content(String Onli_inte_view_content) {
                this.Onli_inte_view_content = Onli_inte_view_content;
            }

            public String getTitleImage() {
                return TitleImage;
            }

            public void setTitleImage(String TitleImage) {
                this.TitleImage = TitleImage;
            }

            public String getVidePath() {
                return VidePath;
            }

            public void setVidePath(String VidePath) {
                this.VidePath = VidePath;
            }

            public List<String> getImageList() {
                return ImageList;
            }

            public void setImageList(List<String> ImageList) {
                this.ImageList = ImageList;
            }
        }
    }
}
