/*
 * Holds a GetGroupList reply in three levels: the envelope of Result, Status and Message, then a
 * list of group types, then the departments under each type. Each department has a name, full
 * name, address, zip code, phone, site and description. All members are plain fields with getters
 * and setters and no checks, so each list or string reads null and each flag or number reads false
 * or 0 until set.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetGroupList. Data lists the group types, each with its
 * departments.
 */
public class GetGroupList {

    private boolean Result;
    private int Status;
    private String Message;
    /**
     * Null until set, so a caller walking types and then departments has to check both this list
     * and each type's GroupList.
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

    /**
     * One group type, where GroupType is its label and GroupList holds the departments under it.
     */
    public static class DataBean {

        private String GroupType;
        private List<GroupListBean> GroupList;

        public String getGroupType() {
            return GroupType;
        }

        public void setGroupType(String GroupType) {
            this.GroupType = GroupType;
        }

        public List<GroupListBean> getGroupList() {
            return GroupList;
        }

        public void setGroupList(List<GroupListBean> GroupList) {
            this.GroupList = GroupList;
        }

        /**
         * One department. Every field is a String, including the zip code and phone, so no number
         * parsing happens here and leading zeros are kept as given.
         */
        public static class GroupListBean {

            private String GroupName;
            /**
             * GroupName and GroupFullName are separate values, and nothing here derives one from
             * the other.
             */
            private String GroupFullName;
            private String GroupAddress;
            private String GroupZipCode;
            private String GroupPhone;
            private String GroupSite;
            private String GroupDesc;

            public String getGroupName() {
                return GroupName;
            }

            public void setGroupName(String GroupName) {
                this.GroupName = GroupName;
            }

            public String getGroupFullName() {
                return GroupFullName;
            }

            public void setGroupFullName(String GroupFullName) {
                this.GroupFullName = GroupFullName;
            }

            public String getGroupAddress() {
                return GroupAddress;
            }

            public void setGroupAddress(String GroupAddress) {
                this.GroupAddress = GroupAddress;
            }

            public String getGroupZipCode() {
                return GroupZipCode;
            }

            public void setGroupZipCode(String GroupZipCode) {
                this.GroupZipCode = GroupZipCode;
            }

            public String getGroupPhone() {
                return GroupPhone;
            }

            public void setGroupPhone(String GroupPhone) {
                this.GroupPhone = GroupPhone;
            }

            public String getGroupSite() {
                return GroupSite;
            }

            public void setGroupSite(String GroupSite) {
                this.GroupSite = GroupSite;
            }

            public String getGroupDesc() {
                return GroupDesc;
            }

            public void setGroupDesc(String GroupDesc) {
                this.GroupDesc = GroupDesc;
            }
        }
    }
}
