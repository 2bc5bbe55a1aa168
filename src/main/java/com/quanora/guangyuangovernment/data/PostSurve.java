/*
 * Builds a survey answer in three nested levels: a survey ID, a list of questions keyed by QueID,
 * and under each question the chosen items with their ID and text. Accessors only store and return
 * fields, so callers fill each level before attaching it to the one above.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

public class PostSurve {

    /**
     * SurveID : 1001
     * SurveData : [{"QueID":"1001001","QueData":[{"ItemID":"1001","ItemText":"ok"},{"ItemID":"1002","ItemText":"test2"}]},{"QueID":"1001002","QueData":[{"ItemID":"1002","ItemText":"???????"}]}]
     */

    private String SurveID;
    /**
     * Held by reference as passed and null until set, so a caller that keeps changing its list
     * after setting it changes this object too.
     */
    private List<SurveDataBean> SurveData;
    public String getSurveID() {
        return SurveID;
    }

    public void setSurveID(String SurveID) {
        this.SurveID = SurveID;
    }

    public List<SurveDataBean> getSurveData() {
        return SurveData;
    }

    public void setSurveData(List<SurveDataBean> SurveData) {
        this.SurveData = SurveData;
    }

    /**
     * IDs at every level are strings. Nothing here checks that a QueID shares its survey's prefix,
     * as the sample's 1001001 does with 1001.
     */
    public static class SurveDataBean {
        /**
         * QueID : 1001001
         * QueData : [{"ItemID":"1001","ItemText":"ok"},{"ItemID":"1002","ItemText":"test2"}]
         */

        private String QueID;
        private List<QueDataBean> QueData;
        public String getQueID() {
            return QueID;
        }

        public void setQueID(String QueID) {
            this.QueID = QueID;
        }

        public List<QueDataBean> getQueData() {
            return QueData;
        }

        public void setQueData(List<QueDataBean> QueData) {
            this.QueData = QueData;
        }

        /**
         * One chosen item. ItemText travels beside ItemID, and either may be null if never set.
         */
        public static class QueDataBean {
            /**
             * ItemID : 1001
             * ItemText : ok
             */

            private String ItemID;
            private String ItemText;
            public String getItemID() {
                return ItemID;
            }

            public void setItemID(String ItemID) {
                this.ItemID = ItemID;
            }

            public String getItemText() {
                return ItemText;
            }

            public void setItemText(String ItemText) {
                this.ItemText = ItemText;
            }

        }
    }
}
