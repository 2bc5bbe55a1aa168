package com.quanora.guangyuangovernment.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class NewsById {

    @Id(autoincrement = true)
    private Long id;

    /**
     * ArticID : 10
     * ArticTitle :
     * 我市脱贫攻坚指挥部通报第一季度工作成效
     * ArticDesc :
     * 现脱贫225干户897人
     * ArticText :
     * TitleImage :
     * ArticVideo :
     *
     * null
     * ArticSouse :
     * 管理员
     * ArticClick : 18851
     * CreatTime :
     * ArticAttachmentList :
     * NewsType : 0
     * Index :
     * Keywords :
     */

    private String ArticID;
    private String ArticTitle;
    private String ArticDesc;
    private String ArticText;
    private String TitleImage;
    private String ArticVideo;
    private String ArticSouse;

    private int ArticClick;
    private String CreatTime;
    private String ArticAttachmentList;

    private int NewsType;
    private String Index;
    private String Keywords;

    @Keep
    public NewsById(Long id, String ArticID, String ArticTitle,String ArticDesc, String ArticText, String
            TitleImage, String ArticVideo, String ArticSouse, int ArticClick, String CreatTime, String ArticAttachmentList,
                    int NewsType, String Index, String Keywords) {
        this.id=id;
        this.ArticID=ArticID;
        this.ArticTitle=ArticTitle;
        this.ArticDesc=ArticDesc;
        this.ArticText=ArticText;
        this.TitleImage=TitleImage;
        this.ArticVideo=ArticVideo;
        this.ArticSouse=ArticSouse;
        this.ArticClick=ArticClick;
        this.CreatTime=CreatTime;
        this.ArticAttachmentList=ArticAttachmentList;
        this.NewsType=NewsType;
        this.Index=Index;
        this.Keywords=Keywords;
    }
    @Generated(hash = 282457514)
    public NewsById() {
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
    public String getArticText() {
        return this.ArticText;
    }
    public void setArticText(String ArticText) {
        this.ArticText = ArticText;
    }
    public String getTitleImage() {
        return this.TitleImage;
    }
    public void setTitleImage(String TitleImage) {
        this.TitleImage = TitleImage;
    }
    public String getArticVideo() {
        return this.ArticVideo;
    }
    public void setArticVideo(String ArticVideo) {
        this.ArticVideo = ArticVideo;
    }
    public String getArticSouse() {
        return this.ArticSouse;
    }
    public void setArticSouse(String ArticSouse) {
        this.ArticSouse = ArticSouse;
    }
    public int getArticClick() {
        return this.ArticClick;
    }
    public void setArticClick(int ArticClick) {
        this.ArticClick = ArticClick;
    }
    public String getCreatTime() {
        return this.CreatTime;
    }
    public void setCreatTime(String CreatTime) {
        this.CreatTime = CreatTime;
    }
    public String getArticAttachmentList() {
        return this.ArticAttachmentList;
    }
    public void setArticAttachmentList(String ArticAttachmentList) {
        this.ArticAttachmentList = ArticAttachmentList;
    }
    public int getNewsType() {
        return this.NewsType;
    }
    public void setNewsType(int NewsType) {
        this.NewsType = NewsType;
    }
    public String getIndex() {
        return this.Index;
    }
    public void setIndex(String Index) {
        this.Index = Index;
    }
    public String getKeywords() {
        return this.Keywords;
    }
    public void setKeywords(String Keywords) {
        this.Keywords = Keywords;
    }

}
