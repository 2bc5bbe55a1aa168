package com.quanora.guangyuangovernment.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 用于数据库获取数据的实体类
 */

@Entity
public class HomeList {
    @Id(autoincrement = true)
    private Long id;

    /**
     * ArticID : 9
     * ArticTitle :
     * 我市将通过人民网开展“悦享广元”网络互动问政活动
     * ArticDesc :
     * 帮助市民了解政府、咨询政策、反映问题、建言献策
     * UnitID : 29
     * TitleImage :
     * ArticVideo :
     * null
     * ArticSouse :
     * 管理员
     * ArticClick : 18828
     * CreatTime :
     * NewsType : 0
     * Type : 1
     * Online : 0
     * ClassId : 4
     */

    private String ArticID;
    private String ArticTitle;
    private String ArticDesc;
    private String TitleImage;


    private String CreatTime;
    private int NewsType;
    private String Type;
    private String Online;
    private String ClassId;

    @Generated(hash = 1393550324)
    public HomeList(Long id, String ArticID, String ArticTitle, String ArticDesc,
            String TitleImage, String CreatTime, int NewsType, String Type,
            String Online, String ClassId) {
        this.id = id;
        this.ArticID = ArticID;
        this.ArticTitle = ArticTitle;
        this.ArticDesc = ArticDesc;
        this.TitleImage = TitleImage;
        this.CreatTime = CreatTime;
        this.NewsType = NewsType;
        this.Type = Type;
        this.Online = Online;
        this.ClassId = ClassId;
    }

    @Generated(hash = 1093930976)
    public HomeList() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArticID() {
        return this.ArticID;
    }

    public void setArticID(String ArticID) {
        this.ArticID = ArticID;
    }

    public String getArticTitle() {
        return this.ArticTitle;
    }

    public void setArticTitle(String ArticTitle) {
        this.ArticTitle = ArticTitle;
    }

    public String getArticDesc() {
        return this.ArticDesc;
    }

    public void setArticDesc(String ArticDesc) {
        this.ArticDesc = ArticDesc;
    }

    public String getTitleImage() {
        return this.TitleImage;
    }

    public void setTitleImage(String TitleImage) {
        this.TitleImage = TitleImage;
    }

    public String getCreatTime() {
        return this.CreatTime;
    }

    public void setCreatTime(String CreatTime) {
        this.CreatTime = CreatTime;
    }

    public int getNewsType() {
        return this.NewsType;
    }

    public void setNewsType(int NewsType) {
        this.NewsType = NewsType;
    }

    public String getType() {
        return this.Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getOnline() {
        return this.Online;
    }

    public void setOnline(String Online) {
        this.Online = Online;
    }

    public String getClassId() {
        return this.ClassId;
    }

    public void setClassId(String ClassId) {
        this.ClassId = ClassId;
    }
}
