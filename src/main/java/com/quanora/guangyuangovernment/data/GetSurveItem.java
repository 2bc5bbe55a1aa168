/*
 * Plain holder for one survey's questions. Unlike the list responses, Data is itself a list with
 * one entry per question. Each question holds its id, title, type text, total answer count and a
 * list of options, and each option has a name, a picture and result figures. The type is kept as
 * text; nothing here maps it to a number or checks it.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetSurveItem. Data lists the questions of one survey; QueType is
 * 多选, 单选, 图片 or 文本.
 */
public class GetSurveItem {

    private boolean Result;
    private int Status;
    private String Message;
    /**
     * A list directly, not a page wrapper with Items, so getData().get(i) is question i; null
     * until set.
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

        private String QueID;
        private String QueTitle;
        private String QueType;
        /**
         * Total answers for this question; 0 in a fresh instance, and nothing here checks that it
         * matches the sum of the option counts.
         */
        private int ResultTotalCount;
        private List<ItemListBean> ItemList;

        public String getQueID() {
            return QueID;
        }

        public void setQueID(String QueID) {
            this.QueID = QueID;
        }

        public String getQueTitle() {
            return QueTitle;
        }

        public void setQueTitle(String QueTitle) {
            this.QueTitle = QueTitle;
        }

        public String getQueType() {
            return QueType;
        }

        public void setQueType(String QueType) {
            this.QueType = QueType;
        }

        public int getResultTotalCount() {
            return ResultTotalCount;
        }

        public void setResultTotalCount(int ResultTotalCount) {
            this.ResultTotalCount = ResultTotalCount;
        }

        public List<ItemListBean> getItemList() {
            return ItemList;
        }

        public void setItemList(List<ItemListBean> ItemList) {
            this.ItemList = ItemList;
        }

        public static class ItemListBean {

            private String ItemID;
            private String ItemName;
            /**
             * Picture address for the option; null until set, so a caller that draws it must check
             * first.
             */
            private String ItemImage;
            /**
             * Whole-number percentage kept as sent. It is not recomputed from ResultItemCount and
             * ResultTotalCount here, and as an int it cannot hold a fraction such as 33.3.
             */
            private int ResultPercentage;
            private int ResultItemCount;

            public String getItemID() {
                return ItemID;
            }

            public void setItemID(String ItemID) {
                this.ItemID = ItemID;
            }

            public String getItemName() {
                return ItemName;
            }

            public void setItemName(String ItemName) {
                this.ItemName = ItemName;
            }

            public String getItemImage() {
                return ItemImage;
            }

            public void setItemImage(String ItemImage) {
                this.ItemImage = ItemImage;
            }

            public int getResultPercentage() {
                return ResultPercentage;
            }

            public void setResultPercentage(int ResultPercentage) {
                this.ResultPercentage = ResultPercentage;
            }

            public int getResultItemCount() {
                return ResultItemCount;
            }

            public void setResultItemCount(int ResultItemCount) {
                this.ResultItemCount = ResultItemCount;
            }
        }
    }
}
