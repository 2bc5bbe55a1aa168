/*
 * Holds the outcome flag, status and message with a flat list of service categories, each carrying
 * an ID, a name and a ChildList number. Accessors only store and return fields.
 */
package com.quanora.guangyuangovernment.data;

import java.util.List;

public class GetWorkService {

    /**
     * Result : true
     * Status : 0
     * Message : 操作成功！
     * Data : [{"ClassID":"1","ClassName":"办事指南","ChildList":2},{"ClassID":"11","ClassName":"部门办事","ChildList":1},{"ClassID":"4","ClassName":"网上申报","ChildList":2},{"ClassID":"5","ClassName":"办件查询","ChildList":0},{"ClassID":"6","ClassName":"办件评价","ChildList":0},{"ClassID":"7","ClassName":"个人网办","ChildList":0}]
     */

    private boolean Result;
    private int Status;
    private String Message;
    /**
     * Null until setData is called, and a null list and an empty list stay distinct states for
     * callers.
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
     * ClassID is a String, so sorting or comparing by it is lexical: "11" comes before "4", unlike
     * numeric order.
     */
    public static class DataBean {
        /**
         * ClassID : 1
         * ClassName : 办事指南
         * ChildList : 2
         */

        private String ClassID;
        private String ClassName;
        /**
         * An int, 2, 1 or 0 in the sample, rather than a collection.
         */
        private int ChildList;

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

        public int getChildList() {
            return ChildList;
        }

        public void setChildList(int ChildList) {
            this.ChildList = ChildList;
        }
    }
}
