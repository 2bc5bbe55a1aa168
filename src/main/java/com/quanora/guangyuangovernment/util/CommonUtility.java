/*
 * Holds app-wide constants: one absolute update-check endpoint, a set of relative API action paths
 * with no host (each needs a base address prepended before use), paging sizes, integer status
 * codes, column ids and the address of a page bundled in the app's assets.
 */
package com.quanora.guangyuangovernment.util;

public class CommonUtility {

    /**
     * This is the only endpoint with a scheme, host and port; all the other paths below are
     * relative.
     */
    public static final String SERVERURLUPDATA = "http://203.0.113.10:8789/WebApi.ashx?action=GetAppVer";
    /**
     * Every Api.ashx path is a Get action, while the search, post and version actions go through
     * WebApi.ashx, so a new action must be given the matching handler prefix.
     */
    public static final String SERVERURL1 = "Api.ashx?action=GetOtherSlideshow";
    public static final String SERVERURL2 = "Api.ashx?action=GetHomeSlideshow";
    public static final String SERVERURL3 = "Api.ashx?action=GetNotification";
    public static final String SERVERURL4 = "Api.ashx?action=GetNewsList";
    public static final String SERVERURL5 = "WebApi.ashx?action=Search";
    public static final String SERVERURL6 = "Api.ashx?action=GetClassList";
    public static final String SERVERURL7 = "Api.ashx?action=GetLeaderList";
    public static final String SERVERURL8 = "Api.ashx?action=GetGroupList";
    public static final String SERVERURL9 = "Api.ashx?action=GetNewsById";
    public static final String SERVERURL10 = "Api.ashx?action=GetInfoSendList";
    public static final String SERVERURL11 = "Api.ashx?action=GetInfoSendById";
    public static final String SERVERURL12 = "Api.ashx?action=GetOnlineInterview";
    public static final String SERVERURL13 = "Api.ashx?action=GetSuggestInfo";
    public static final String SERVERURL14 = "Api.ashx?action=GetSurveInfo";
    public static final String SERVERURL15 = "Api.ashx?action=GetWorkService";
    public static final String SERVERURL16 = "Api.ashx?action=GetUserQuestion";
    public static final String SERVERURL17 = "WebApi.ashx?action=PostUserQuestion";
    public static final String SERVERURL18 = "WebApi.ashx?action=PostSuggestReply";
    public static final String SERVERURL19 = "Api.ashx?action=GetSurveItem";
    public static final String SERVERURL20 = "WebApi.ashx?action=PostSurve";
    public static final String SERVERURL21 = "Api.ashx?action=GetOnlineInterviewById";
    public static final String SERVERURL22 = "Api.ashx?action=GetActivityList";
    public static final String SERVERURL23 = "Api.ashx?action=GetFiveOpenList";
    public static final String SERVERURL24 = "WebApi.ashx?action=SearchFile";
    public static final int WEBVIEW = -6;
    public static final int VIEWPAGER = -7;
    public static final int PAGESIZE = 15;
    public static final int HOMEPAGESIZE = 3;
    /**
     * The result codes 101 to 106, the upload codes 199 to 201 and the failure code 99 below all
     * share one int space, so a new code must not reuse any of these values.
     */
    public static final int SERVEROK1 = 101;
    public static final int SERVEROK2 = 102;
    public static final int SERVEROK3 = 103;
    public static final int SERVEROK4 = 104;
    public static final int SERVEROK5 = 105;
    public static final int SERVEROK6 = 106;
    public static final int UPLOADING = 199;
    public static final int UPLOADINGOK = 200;
    public static final int UPLOADREADY = 201;

    /**
     * 信息获取异常
     */
    public static final int SERVEROKFailure = 99;

    // 广元市要
    public static final String COLUMNID1 = "20160708175606915";
    // 广元声音
    public static final String COLUMNID2 = "20160708142414442";
    // 通知通告
    public static final String COLUMNID3 = "1";
    // 项目建设
    public static final String COLUMNID4 = "2";
    // 信息公开
    public static final String COLUMNID5 = "20160628101801277";
    // 规范性文件
    public static final String COLUMNID6 = "20160628095910458";
    // 政府信息公开
    public static final String COLUMNID7 = "50001";
    /**
     * Unlike the other column ids, this holds five ids joined by commas rather than a single id.
     */
    public static final String COLUMNID8 = "50003,50004,50005,50006,50008";
    // 人事信息
    public static final String COLUMNID9 = "20160718085940613";
    // 应急管理
    public static final String COLUMNID10 = "20160718090218817";


    public static String html="file:///android_asset/newsPager.html";

}
