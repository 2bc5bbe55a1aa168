package com.quanora.guangyuangovernment.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class LeaderList {

    @Id
    private Long id;

    private String LeaderId;

    private String LeaderName;

    private String LeaderPicture;

    private String JobName;

    private String WorkDesc;

    private String Resume;

    private String DataList;

    public String getDataList() {
        return DataList;
    }

    public void setDataList(String dataList) {
        this.DataList = dataList;
    }

    public String getResume() {
        return Resume;
    }

    public void setResume(String resume) {
        this.Resume = resume;
    }

    public String getWorkDesc() {
        return WorkDesc;
    }

    public void setWorkDesc(String workDesc) {
        this.WorkDesc = workDesc;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        this.JobName = jobName;
    }

    public String getLeaderPicture() {
        return LeaderPicture;
    }

    public void setLeaderPicture(String leaderPicture) {
        LeaderPicture = leaderPicture;
    }

    public String getLeaderName() {
        return LeaderName;
    }

    public void setLeaderName(String leaderName) {
        LeaderName = leaderName;
    }

    public String getLeaderId() {
        return LeaderId;
    }

    public void setLeaderId(String leaderId) {
        LeaderId = leaderId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Generated(hash = 2003635624)
    public LeaderList(Long id, String LeaderId, String LeaderName, String LeaderPicture,
                      String JobName, String WorkDesc, String Resume, String DataList) {
        this.id = id;
        this.LeaderId = LeaderId;
        this.LeaderName = LeaderName;
        this.LeaderPicture = LeaderPicture;
        this.JobName = JobName;
        this.WorkDesc = WorkDesc;
        this.Resume = Resume;
        this.DataList = DataList;
    }

    @Generated(hash = 930417791)
    public LeaderList() {
    }
}
