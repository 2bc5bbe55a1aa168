/*
 * Holds a GetClassList reply: a success flag, status code and message around a list of child
 * columns, each with an id, name, Online string and child count. Every member is a plain field
 * with a getter and setter and no checks, so an unset field stays at its Java default.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

/**
 * Response of Api.ashx?action=GetClassList. Data is the list of child columns; ChildCount 0
 * marks a column that holds articles rather than further columns.
 */
public class GetClassList {

    private boolean Result;
    private int Status;
    private String Message;
    /**
     * Null until setData is called, so callers that iterate it must handle null as well as an
     * empty list.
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

        private String ClassID;
        private String ClassName;
        private String Online;
        /**
         * An unset ChildCount also reads 0, so a missing count looks the same as an article
         * column.
         */
        private int ChildCount;

        public String getClassID() {
            return ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getOnline() {
            return Online;
        }

        public void setOnline(String Online) {
            this.Online = Online;
        }

        public int getChildCount() {
            return ChildCount;
        }

        public void setChildCount(int ChildCount) {
            this.ChildCount = ChildCount;
        }
    }
}
