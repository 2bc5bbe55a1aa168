package com.quanora.guangyuangovernment.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class GroupList {

    @Id
    private Long id;

    private String GroupType;

    private String GroupListBean;


    public String getGroupListBean() {
        return GroupListBean;
    }

    public void setGroupListBean(String groupListBean) {
        GroupListBean = groupListBean;
    }

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String groupType) {
        GroupType = groupType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Generated(hash = 1864088937)
    public GroupList(Long id, String GroupType, String GroupListBean) {
        this.id = id;
        this.GroupType = GroupType;
        this.GroupListBean = GroupListBean;
    }

    @Generated(hash = 1427011442)
    public GroupList() {
    }
}
