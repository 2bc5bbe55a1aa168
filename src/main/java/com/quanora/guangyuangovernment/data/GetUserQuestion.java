/*
 * Holds a paged list of user-submitted entries together with the call's outcome flag, status code
 * and message. The outer object carries the outcome, DataBean carries the page counters and the
 * entry list, and ItemsBean holds one entry. Field names mirror the keys in the sample comments,
 * and each accessor only reads or writes its own field, with no checks.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

public class GetUserQuestion {


    /**
     * Result : true
     * Status : 0
     * Message : 操作成功！
     */

    private boolean Result;
    /**
     * If never set, this reads 0, the same value the sample shows on success, so an absent status
     * and a real 0 cannot be told apart.
     */
    private int Status;
    private String Message;
    /**
     * Null until setData is called, so callers reaching getData().getItems() must null-check both
     * levels.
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

    /**
     * Page counters are stored exactly as given. TotalPages is not derived from TotalItems and
     * ItemsPerPage here, though the sample's 1 item at 10 per page does match the 1 page it
     * reports.
     */
    public static class DataBean {
        /**
         * Context : null
         * CurrentPage : 1
         * ItemsPerPage : 10
         * TotalItems : 1
         * TotalPages : 1
         */

        private Object Context;
        private int CurrentPage;
        private int ItemsPerPage;
        private int TotalItems;
        private int TotalPages;
        /**
         * The list reference is stored as passed, so later changes to the caller's list show
         * through here. It is null until set, and an empty list is a different state from null.
         */
        private List<ItemsBean> Items;

        public Object getContext() {
            return Context;
        }

        public void setContext(Object Context) {
            this.Context = Context;
        }

        public int getCurrentPage() {
            return CurrentPage;
        }

        public void setCurrentPage(int CurrentPage) {
            this.CurrentPage = CurrentPage;
        }

        public int getItemsPerPage() {
            return ItemsPerPage;
        }

        public void setItemsPerPage(int ItemsPerPage) {
            this.ItemsPerPage = ItemsPerPage;
        }

        public int getTotalItems() {
            return TotalItems;
        }

        public void setTotalItems(int TotalItems) {
            this.TotalItems = TotalItems;
        }

        public int getTotalPages() {
            return TotalPages;
        }

        public void setTotalPages(int TotalPages) {
            this.TotalPages = TotalPages;
        }

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        /**
         * One entry, linked to its Onli_inte_view_id value. Words_date stays a raw string and
         * Words_status a bare int, and nothing here parses the date or range-checks the status.
         */
        public static class ItemsBean {
            /**
             * Words_id : 4
             * Onli_inte_view_id : 3231
             * Words_status : 2
             */

            private int Words_id;
            private int Onli_inte_view_id;
            private String Words_user;
            private String Words_content;
            private int Words_status;
            private String Words_date;

            public int getWords_id() {
                return Words_id;
            }

            public void setWords_id(int Words_id) {
                this.Words_id = Words_id;
            }

            public int getOnli_inte_view_id() {
                return Onli_inte_view_id;
            }

            public void setOnli_inte_view_id(int Onli_inte_view_id) {
                this.Onli_inte_view_id = Onli_inte_view_id;
            }

            public String getWords_user() {
                return Words_user;
            }

            public void setWords_user(String Words_user) {
                this.Words_user = Words_user;
            }

            public String getWords_content() {
                return Words_content;
            }

            public void setWords_content(String Words_content) {
                this.Words_content = Words_content;
            }

            public int getWords_status() {
                return Words_status;
            }

            public void setWords_status(int Words_status) {
                this.Words_status = Words_status;
            }

            public String getWords_date() {
                return Words_date;
            }

            public void setWords_date(String Words_date) {
                this.Words_date = Words_date;
            }
        }
    }
}
