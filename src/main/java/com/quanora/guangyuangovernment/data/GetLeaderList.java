/*
 * Holds a GetLeaderList reply four levels deep: the Result, Status and Message envelope, a list of
 * job groups, the leaders under each group, and under each leader a list of class id and name
 * pairs. Each leader also carries an id, name, picture, work description and resume as strings.
 * All members are plain fields with getters and setters, so every unset list or string reads null.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetLeaderList. Data lists the job groups, each with its leaders.
 */
public class GetLeaderList {

    private boolean Result;
    private int Status;
    private String Message;
    /**
     * Null until set, so walking to a leader's classes means checking Data, each LeaderList and
     * each DataList in turn.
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
     * One job group, where JobName labels the leaders listed in LeaderList.
     */
    public static class DataBean {

        private String JobName;
        private List<LeaderListBean> LeaderList;

        public String getJobName() {
            return JobName;
        }

        public void setJobName(String JobName) {
            this.JobName = JobName;
        }

        public List<LeaderListBean> getLeaderList() {
            return LeaderList;
        }

        public void setLeaderList(List<LeaderListBean> LeaderList) {
            this.LeaderList = LeaderList;
        }

        /**
         * One leader. LeaderId is kept apart from LeaderName, so two leaders with the same name
         * stay distinct by id.
         */
        public static class LeaderListBean {

            private String LeaderId;
            private String LeaderName;
            /**
             * Stored as given, with no check that it is a usable image address.
             */
            private String LeaderPicture;
            private String WorkDesc;
            private String Resume;
            /**
             * Each entry pairs a ClassId with a ClassName, and the list belongs to this leader
             * alone, not to the job group.
             */
            private List<DataListBean> DataList;

            public String getLeaderId() {
                return LeaderId;
            }

            public void setLeaderId(String LeaderId) {
                this.LeaderId = LeaderId;
            }

            public String getLeaderName() {
                return LeaderName;
            }

            public void setLeaderName(String LeaderName) {
                this.LeaderName = LeaderName;
            }

            public String getLeaderPicture() {
                return LeaderPicture;
            }

            public void setLeaderPicture(String LeaderPicture) {
                this.LeaderPicture = LeaderPicture;
            }

            public String getWorkDesc() {
                return WorkDesc;
            }

            public void setWorkDesc(String WorkDesc) {
                this.WorkDesc = WorkDesc;
            }

            public String getResume() {
                return Resume;
            }

            public void setResume(String Resume) {
                this.Resume = Resume;
            }

            public List<DataListBean> getDataList() {
                return DataList;
            }

            public void setDataList(List<DataListBean> DataList) {
                this.DataList = DataList;
            }

            /**
             * Uses ClassId, while GetClassList.DataBean spells it ClassID. The two types are
             * separate and nothing converts between them.
             */
            public static class DataListBean {

                private String ClassId;
                private String ClassName;

                public String getClassId() {
                    return ClassId;
                }

                public void setClassId(String ClassId) {
                    this.ClassId = ClassId;
                }

                public String getClassName() {
                    return ClassName;
                }

                public void setClassName(String ClassName) {
                    this.ClassName = ClassName;
                }
            }
        }
    }
}
