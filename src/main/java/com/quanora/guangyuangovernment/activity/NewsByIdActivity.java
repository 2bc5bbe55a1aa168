/*
 * Shows one detail screen in one of three modes picked from the launching intent: an article
 * (loaded from the local favorites store or fetched from one of two endpoints chosen by NewsType),
 * a leader profile, or an organisation record. Each mode builds an ordered list of HTML fragments
 * in mHtmlContent and then loads a shared page template into the X5 web view. The "Android" script
 * bridge exposes those fragments, the web width and resize and load-finished callbacks to the
 * page. Network replies, image previews and download progress reach the UI through two Handlers:
 * mPreviewHandler renders or reports errors, and mHandler drives the download dialog. The
 * favorite, share and font buttons only act once isFinish has been set by the template's
 * page-finished callback.
 */
package com.quanora.guangyuangovernment.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.GetGroupList;
import com.quanora.guangyuangovernment.data.GetInfoSendById;
import com.quanora.guangyuangovernment.data.GetNewsById;
import com.quanora.guangyuangovernment.entity.LeaderList;
import com.quanora.guangyuangovernment.entity.NewsById;
import com.quanora.guangyuangovernment.event.FirstEvent;
import com.quanora.guangyuangovernment.util.CommonUtility;
import com.quanora.guangyuangovernment.util.x5WebChromeClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.util.HttpConnectionUtil;
import com.obdalor.library.util.NetworkUtils;
import com.obdalor.library.util.TimeDateUtils;
import com.obdalor.library.util.TwitterRestClient;
import com.obdalor.library.util.UpdateManager;
import com.obdalor.library.x5webview.WebViewJavaScriptFunction;
import com.obdalor.library.x5webview.X5WebView;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * 资讯详细界面
 */
public class NewsByIdActivity extends BaseActivity {

    /**
     * Page-load progress bar; the chrome client set in onViewAnd updates it.
     */
    private ProgressBar progressBar1;
    private X5WebView mWebView;
    /**
     * Article id from the intent, used as the key for the local favorites lookup and as the
     * request parameter for both endpoints.
     */
    private String mArticId;
    private NiftyDialogBuilder dialogBuilder;
    private ProgressBar mProgress;
    private TextView progress_text;
    private ImageView news_bt1,news_bt2,news_bt3,newsImage,video_btn;
    private View newsView1,news_video;
    private TextView newsText1,newsText2,newsText3;
    /**
     * Set true in onPageFinished once the template (not an attachment page) has loaded; news_bt1
     * to news_bt3 only act when it is true.
     */
    private boolean isFinish=false;
    /**
     * Article shown in article mode, taken from the favorites store or built from a server reply;
     * favorite insert, share and video playback read it.
     */
    private NewsById mNewsDataBean;
    private View news_view;
    /**
     * mType is 1 for article, 2 for leader and 3 for organisation mode; mNewsType 1 uses
     * GetNewsById and 2 uses GetInfoSendById; mLeaderType 1 shows the resume and any other value
     * shows the work description.
     */
    private int mType=0,mNewsType=0,mLeaderType=0;
    /**
     * Attachment lists parsed from the article's JSON attachment string, one list per endpoint
     * format.
     */
    private List<GetNewsById.DataBean.ArticAttachmentListBean> mLists;
    private List<GetInfoSendById.DataBean.AttachmentListBean> mLists1;
    /**
     * Ordered HTML fragments handed to the page by index through getAndroidContent; each mode
     * appends to it before setWebViewData loads the template.
     */
    private List<String> mHtmlContent;
    private GetGroupList.DataBean.GroupListBean mGroupBean;
    private ImageView video_pic;

    /**
     * Download channel: what 1 carries an Integer percent, what 2 a finished File to open, and
     * what 3 an optional message shown after the dialog closes (the cancel button also sends 3).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mProgress.setProgress((Integer) msg.obj);
                    // A percent of 42 shows as "42 %".
                    progress_text.setText(msg.obj + " %");
                    break;
                case 2:
                    dialogBuilder.dismiss();
                    openFileActivity((File) msg.obj);
                    break;
                case 3:
                    dialogBuilder.dismiss();
                    // A null payload closes the dialog without a toast.
                    if (msg.obj != null)
                        baseUtil.showToast(msg.obj + "");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set only in leader mode; the news_image click uses it to preview the full photo.
     */
    private LeaderList mLeaderListBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsbyid);
        init();
    }

    @Override
    public void onBackPressed() {
        // mParent is the enlarged-image overlay opened by message -6, so Back closes it before
        // leaving the screen.
        if (mParent.isShown()) {
            mParent.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onViewAnd() {

        initHeaderOther();
        initHeaderOpen();

        mWebView = (X5WebView) findViewById(R.id.news_webview);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        newsImage = (ImageView) findViewById(R.id.news_image);
        newsView1 = findViewById(R.id.news_view1);

        newsText1 = (TextView) findViewById(R.id.news_text1);
        newsText2 = (TextView) findViewById(R.id.news_text2);
        newsText3 = (TextView) findViewById(R.id.news_text3);

        news_video = findViewById(R.id.news_video);
        video_pic = (ImageView) findViewById(R.id.video_pic);
        video_btn = (ImageView) findViewById(R.id.video_btn);
        news_view = findViewById(R.id.news_view);

        news_bt1 = (ImageView) findViewById(R.id.news_bt1);
        news_bt2 = (ImageView) findViewById(R.id.news_bt2);
        news_bt3 = (ImageView) findViewById(R.id.news_bt3);

        mLists=new ArrayList<>();
        mLists1=new ArrayList<>();

        View contentLayout = findViewById(R.id.content_layout);
        baseUtil.initLoadView(contentLayout);

        // Must exist before the bridge is registered, because getAndroidContent and
        // getAndroidContentSize read it.
        mHtmlContent=new ArrayList<>();
        // Page script reaches these methods through the object named "Android".
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(final String tag) {
            }

            @JavascriptInterface
            public void openImage(String img) {
                // Bridge calls can come off the UI thread, so the image URL is handed to
                // mPreviewHandler as message -6 to show the preview overlay.
                mPreviewHandler.obtainMessage(-6, img).sendToTarget();
            }

            @JavascriptInterface
            public int getAndroidWidth() {
                return MyApplication.getInstance().getWebWidth();
            }

            @JavascriptInterface
            public String getAndroidContent(int i) {
                // Callers must keep i between 0 and getAndroidContentSize() - 1.
                return mHtmlContent.get(i);
            }

            @JavascriptInterface
            public int getAndroidContentSize() {
                return mHtmlContent.size();
            }

            @JavascriptInterface
            public void setResize(final int height) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page reports its content height in CSS pixels, which is scaled by
                        // screen density so the view grows to fit. For example, 800 at density 2.0
                        // gives a height of 1600 px.
                        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * getResources().getDisplayMetrics().density)));
                    }
                });
            }

            @JavascriptInterface
            public void onLoadFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Article mode applies and stores the saved font level (0 to 3); the other
                        // modes use a fixed 125% zoom and leave the saved level alone.
                        if (mType==1){
                            getInitialFontSize(MyApplication.getInstance().getFontSize());
                        }else {
                            getInitialFontSize();
                        }
                    }
                });
            }
        }, "Android");

        mWebView.setWebChromeClient(new x5WebChromeClient(mWebView, progressBar1));
        mWebView.setWebViewClient(new x5WebViewClient());


        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // The file name is the text after the last slash, so ".../files/report.pdf" gives
                // "report.pdf"; a URL ending in "/" gives an empty name.
                int pos = url.lastIndexOf("/");
                String title = url.substring(pos + 1, url.length());

                downloadFile(url, title);
            }
        });

        news_bt1.setOnClickListener(this);
        news_bt2.setOnClickListener(this);
        news_bt3.setOnClickListener(this);
        newsImage.setOnClickListener(this);

        video_btn.setOnClickListener(this);
    }


    @Override
    protected void onInitData() {

        // The extras are checked in order and the first one present picks the mode; an intent with
        // none of them leaves the screen empty.
        if (getIntent().hasExtra("ArticID")) {
            header_title.setText("详细内容");

            mType = 1;
            mArticId = getIntent().getStringExtra("ArticID");
            mNewsType = getIntent().getIntExtra("NewsType", 0);

            List<NewsById> newsById = MyApplication.getInstance().getNewsById(mArticId);
            // A saved favorite is shown without any network request, and the favorite button is
            // marked as already saved.
            if (newsById != null && !newsById.isEmpty()) {
                news_bt2.setBackgroundResource(R.mipmap.main1_1_d);
                mNewsDataBean = newsById.get(0);
                setNewsData(mNewsDataBean);
            } else {
                // Any NewsType other than 1 or 2, including the default 0, neither fetches nor
                // renders.
                if (mNewsType == 1) {
                    sendAsync();
                } else if (mNewsType == 2) {
                    sendAsync1();
                }
            }

        } else if (getIntent().hasExtra("LeaderListBean")) {
            newsView1.setVisibility(View.GONE);
            news_view.setVisibility(View.GONE);

            mType = 2;
            mLeaderType = getIntent().getIntExtra("LeaderType", 0);
            mLeaderListBean = gson.fromJson(getIntent().getStringExtra("LeaderListBean"), LeaderList.class);
            // The leader photo takes half the web width, with its height following the image.
            newsImage.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.getInstance().getWebWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
            baseUtil.setGlide(mLeaderListBean.getLeaderPicture(), newsImage, R.mipmap.lingdao);

            if (mLeaderType==1){
                header_title.setText(mLeaderListBean.getJobName() + "简介");
                newsText1.setText(mLeaderListBean.getLeaderName() + "同志简介");
                // Leader mode puts exactly one fragment on the page.
                mHtmlContent.add(mLeaderListBean.getResume());
            }else {
                header_title.setText(mLeaderListBean.getJobName() + "分工");
                newsText1.setText(mLeaderListBean.getLeaderName() + "同志主管工作");
                mHtmlContent.add(mLeaderListBean.getWorkDesc());
            }

            setWebViewData();

        } else if (getIntent().hasExtra("GroupBean")) {
            header_title.setText("政府机构详细");
            newsView1.setVisibility(View.GONE);
            news_view.setVisibility(View.GONE);

            // The map button is shown only in organisation mode; onClick also checks mType == 3.
            header_right_tv.setVisibility(View.VISIBLE);
            header_right_tv.setText("查看地图");

            mType = 3;
            mGroupBean = gson.fromJson(getIntent().getStringExtra("GroupBean"), GetGroupList.DataBean.GroupListBean.class);
            newsText1.setText(mGroupBean.getGroupFullName());

            // Each organisation field becomes its own fragment only when it is non-empty, so
            // missing fields leave no empty labelled rows.
            if (!TextUtils.isEmpty(mGroupBean.getGroupAddress())){
                mHtmlContent.add("联系地址："+mGroupBean.getGroupAddress());
            }
            if (!TextUtils.isEmpty(mGroupBean.getGroupZipCode())){
                mHtmlContent.add("邮政编码："+mGroupBean.getGroupZipCode());
            }
            String groupPhone = mGroupBean.getGroupPhone();
            if (!TextUtils.isEmpty(groupPhone)) {
                // A phone value exactly seven characters long gets a fixed prefix; other lengths
                // are shown as given. The map screen still receives the unprefixed value.
                if (groupPhone.length()==7){
                    groupPhone="0839-"+mGroupBean.getGroupPhone();
                }
                mHtmlContent.add("电话号码："+groupPhone);
            }
            if (!TextUtils.isEmpty(mGroupBean.getGroupSite())){
                // The site is rendered as a link; tapping it goes through shouldOverrideUrlLoading
                // and opens in openUrlActivity.
                mHtmlContent.add("网站地址：<a href=\"" + mGroupBean.getGroupSite() + "\">" + mGroupBean.getGroupSite() + "</a>");
            }
            if (!TextUtils.isEmpty(mGroupBean.getGroupDesc())){
                // The label and the description go in as separate fragments, so the description
                // starts on its own block.
                mHtmlContent.add("机构职能：");
                mHtmlContent.add(mGroupBean.getGroupDesc());
            }

            setWebViewData();
        }
    }

    /**
     * 设置新闻信息
     */
    private void setNewsData(NewsById newsById) {
        // Fragments are appended in this order: the metadata table (type 2 only), the body or a
        // placeholder, then the attachment table if there is one.
        if (newsById == null)
            return;
        baseUtil.setTextString(newsText1, newsById.getArticTitle(), "");

        if (mNewsType == 1) {
            baseUtil.setTextString(newsText2, newsById.getArticSouse(), "");
            baseUtil.setTextString(newsText3, TimeDateUtils.formatDateFromDatabaseTime(newsById.getCreatTime()), "");
        } else if (mNewsType == 2) {
            // Type 2 hides the source/date header and shows index, keywords, publisher and date in
            // an HTML table instead.
            newsView1.setVisibility(View.GONE);

            String html ="<table width=\"100%\" border=\"0\" cellpadding=\"1\" cellspacing=\"1\" bgcolor=\"#ddc\" style=\"margin: 10px auto 0; font-size: 12px; word-break:break-all;\">" +
                    "            <tbody>" +
                    "                <tr>" +
                    "                    <td width=\"20%\" align=\"center\" bgcolor=\"#e3e3e3\" height=\"25\">索引号</td>" +
                    "                    <td width=\"30%\" align=\"left\" bgcolor=\"#FFFFFF\">" +newsById.getIndex() + "</td>" +
                    "                      <td width=\"20%\" align=\"center\" bgcolor=\"e3e3e3\">关键词 </td>" +
                    "                    <td width=\"30%\" align=\"left\" bgcolor=\"#FFFFFF\">" + newsById.getKeywords() + "</td>" +
                    "                </tr>" +
                    "                <tr>" +
                    "                    <td align=\"center\" bgcolor=\"#e3e3e3\" height=\"25\">发布机构</td>" +
                    "                    <td align=\"left\" bgcolor=\"#FFFFFF\">" + newsById.getArticSouse() + "</td>" +
                    "                    <td align=\"center\" bgcolor=\"#e3e3e3\">发文日期</td>" +
                    "                    <td align=\"left\" bgcolor=\"#FFFFFF\">" + TimeDateUtils.formatDateFromDatabaseTime(newsById.getCreatTime()) + "</td>" +
                    "                </tr>" +
                    "            </tbody>" +
                    "        </table>";
            mHtmlContent.add(html);
        }
        // An empty body is replaced by placeholder text, so the page always gets a body fragment.
        mHtmlContent.add(TextUtils.isEmpty(newsById.getArticText()) ? "此信息暂无内容" : newsById.getArticText());

        // The attachment list is stored as a JSON string; an empty or "[]" string adds no
        // attachment table.
        if (!TextUtils.isEmpty(newsById.getArticAttachmentList()) && !TextUtils.equals(newsById.getArticAttachmentList(),"[]")){
            String fileString="<table width=\"100%\" bgcolor=\"#ffebd6\" style=\"word-break: break-all;\"><tbody><tr><th align=\"left\" style=\"padding:4px;font-size:12px;\">附件：</th></tr>";
            if (mNewsType == 1) {
                // Type 1 parses with the GetNewsById attachment format; every other type uses the
                // GetInfoSendById format. Each link is a fixed site prefix plus the annex path.
                mLists=gson.fromJson(newsById.getArticAttachmentList(), new TypeToken<List<GetNewsById.DataBean.ArticAttachmentListBean>>(){}.getType());
                for (int i = 0; i <mLists.size() ; i++) {
                    fileString+="<tr style=\"font-size:4px;color:black;\">" +
                            "<td valign=\"middle\" align=\"left\" width=\"100%\" style=\"background-color:#FFF;padding:4px;\">" +
                            "<a href='http://www.cngy.gov.cn"+mLists.get(i).getAnnexData()+"'>"+mLists.get(i).getAnnexDesc()+"</a></td>" +
                            "</tr>";
                }
            }else {
                mLists1=gson.fromJson(newsById.getArticAttachmentList(), new TypeToken<List<GetInfoSendById.DataBean.AttachmentListBean>>(){}.getType());
                for (int i = 0; i <mLists1.size() ; i++) {
                    fileString+="<tr style=\"font-size:18px;color:black;\">" +
                            "<td valign=\"middle\" align=\"left\" width=\"100%\" style=\"word-break: break-all;background-color:#FFF;padding:4px;\">" +
                            "<a href='http://www.cngy.gov.cn"+mLists1.get(i).getAnnexData()+"'>"+mLists1.get(i).getAnnexDesc()+"</a></td>" +
                            "</tr>";
                }
            }
            fileString+="</tbody></table>";
            mHtmlContent.add(fileString);
        }

        // The video panel appears only when a video URL was found, with the title image as its
        // cover.
        if (newsById!=null && !TextUtils.isEmpty(newsById.getArticVideo())){
            baseUtil.setGlide(newsById.getTitleImage(),video_pic);
            news_video.setVisibility(View.VISIBLE);
        }
        // The template is loaded only after all fragments are queued, because the page reads them
        // through the bridge.
        setWebViewData();
    }

    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        if (mNewsType == 1) {
            sendAsync();
        } else if (mNewsType == 2) {
            sendAsync1();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Mirrors onBackPressed: close the image overlay first, otherwise finish.
            case R.id.header_back:
                if (mParent.isShown()) {
                    mParent.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.header_right_tv:
                // Passes the raw address, phone and names to the map screen.
                if (mType == 3 && mGroupBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Address", mGroupBean.getGroupAddress());
                    bundle.putString("Phone", mGroupBean.getGroupPhone());
                    bundle.putString("Name", mGroupBean.getGroupName());
                    bundle.putString("FullName", mGroupBean.getGroupFullName());
                    openActivity(OrganizationalMapActivity.class, bundle);
                }
                break;
            case R.id.news_bt1:
                if (isFinish) {
                    refreshUI();
                } else {
                    baseUtil.showToast("请等待页面加载完成");
                }
                break;
            case R.id.news_bt2:
                if (isFinish) {
                    // Toggles the favorite. If stored copies exist, every one is deleted;
                    // otherwise the current bean is inserted. FirstEvent lets other screens
                    // refresh, and any exception only shows a failure toast.
                    try {
                        List<NewsById> newsById = MyApplication.getInstance().getNewsById(mArticId);
                        if (newsById != null && !newsById.isEmpty()) {
                            for (int i = 0; i < newsById.size(); i++) {
                                MyApplication.getInstance().getNewsByIdDao().delete(newsById.get(i));
                            }
                            baseUtil.showToast("取消收藏成功");
                            news_bt2.setBackgroundResource(R.drawable.select_main1_down);
                        } else {
                            MyApplication.getInstance().getNewsByIdDao().insert(mNewsDataBean);
                            baseUtil.showToast("收藏成功");
                            news_bt2.setBackgroundResource(R.mipmap.main1_1_d);
                        }
                        EventBus.getDefault().post(new FirstEvent("收藏操作"));
                    } catch (Exception e) {
                        baseUtil.showToast("操作失败，请稍后重试");
                    }
                } else {
                    baseUtil.showToast("请等待页面加载完成");
                }
                break;
            case R.id.news_bt3:
                if (isFinish) {
                    showShare(mNewsDataBean.getArticTitle(), "来源:" + mNewsDataBean.getArticSouse(), mNewsDataBean.getTitleImage(),
                            mNewsDataBean.getArticID(), mNewsDataBean.getNewsType());
                } else {
                    baseUtil.showToast("请等待页面加载完成");
                }
                break;
            case R.id.news_image:
                if (mLeaderListBean!=null){
                    mPreviewHandler.obtainMessage(-6, mLeaderListBean.getLeaderPicture()).sendToTarget();
                }
                break;
            case R.id.video_btn:
                // Plays the article video in the TBS player when it is available; otherwise a
                // toast is shown.
                if (TbsVideo.canUseTbsPlayer(getApplicationContext())) {
                    TbsVideo.openVideo(getApplicationContext(), mNewsDataBean.getArticVideo());
                }else {
                    baseUtil.showToast("播放地址有误，请联系管理员");
                }
                break;
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile(final String url, final String title) {
        // The target is savePath plus the file name; an existing file is offered for opening
        // instead of being downloaded again.
        final File file = new File(UpdateManager.savePath + title);
        if (file.exists()) {
            baseUtil.showAlertDialog("文件已下载，是否打开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openFileActivity(file);
                }
            });
        } else {
            baseUtil.showAlertDialog("是否下载文件？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A new helper is created for each download and reports progress through
                    // mHandler.
                    final HttpConnectionUtil httpUtil = new HttpConnectionUtil(mHandler);

                    dialogBuilder = NiftyDialogBuilder.getInstance(NewsByIdActivity.this);
                    View frame_progress = LayoutInflater.from(NewsByIdActivity.this).inflate(R.layout.frame_progress, null);
                    mProgress = (ProgressBar) frame_progress.findViewById(R.id.progress);
                    progress_text = (TextView) frame_progress.findViewById(R.id.progress_text);
                    progress_text.setText("0 %");
                    dialogBuilder
                            .toDefault(false)
                            .withTitle("下载进度")
                            .withButton1Text("取消下载")
                            .setButton1Click(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface progressDialog, int button) {
                                    progressDialog.dismiss();
                                    httpUtil.setCancel(true);
                                    Message.obtain(mHandler, 3, "取消下载").sendToTarget();
                                }
                            })
                            .setCustomView(frame_progress)
                            .show();

                    // The transfer runs on a worker thread so the UI stays responsive; progress
                    // comes back through mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            httpUtil.downloadFile(url, file);
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * 根据数值初始化字体大小
     *
     * @param num
     */
    private void getInitialFontSize(int num) {
        // Levels map to zoom as 0→75, 1→100, 2→125 and 3→150. Any other value leaves the zoom
        // unchanged but is still stored. getResize asks the page to measure again so setResize can
        // fit the view to the new text size.
        switch (num) {
            case 0:
                mWebView.getSettings().setTextZoom(75);
                break;
            case 1:
                mWebView.getSettings().setTextZoom(100);
                break;
            case 2:
                mWebView.getSettings().setTextZoom(125);
                break;
            case 3:
                mWebView.getSettings().setTextZoom(150);
                break;
        }
        mWebView.loadUrl("javascript:getResize()");
        MyApplication.getInstance().setFontSize(num);
    }

    /**
     * Used outside article mode: a fixed 125% zoom that is not saved.
     */
    private void getInitialFontSize() {
        mWebView.getSettings().setTextZoom(125);
        mWebView.loadUrl("javascript:getResize()");
    }

    private void refreshUI() {
        int fontSize = MyApplication.getInstance().getFontSize();
        // Cycles the saved level: 1 becomes 2, and 3 becomes 4, which is past the maximum, so it
        // wraps to 0.
        getInitialFontSize(++fontSize > 3 ? 0 : fontSize);
    }


    /**
     * 设置webView网站代码
     */
    private void setWebViewData() {
        // Loads the shared template page, which pulls its content through the bridge.
        mWebView.loadUrl(CommonUtility.html);
    }


    /**
     * URLs containing "UploadFile/ArticFile" load inside this web view; every other link opens
     * through openUrlActivity. Returning true stops the view from navigating on its own.
     */
    private class x5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            if (url.contains("UploadFile/ArticFile")) {
                webView.loadUrl(url);
            } else {
                openUrlActivity(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the template's finish injects content through addDivContent and enables the
            // buttons; attachment pages just close the loading view.
            if (!url.contains("UploadFile/ArticFile")) {
                setJavaScript();
                isFinish = true;
            }
            baseUtil.closeLoadView();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its parent before it is destroyed so it can be released.
        super.onDestroy();
        if (mWebView != null) {
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }


    private void setJavaScript() {
        mWebView.loadUrl("javascript:addDivContent()");
    }


    /**
     * Message shared between the response callbacks and handler case 99, which shows whatever was
     * stored last.
     */
    private String msgString =null;

    /**
     * 初始网络数据，资讯详细列表
     */
    private void sendAsync() {

        // With no network, a no-network view is shown and no request is sent.
        if (!NetworkUtils.isNetAvailable(this)) {
            baseUtil.showInterLoadView();
            return;
        }
        String url="Api.ashx?action=GetNewsById";
        RequestParams params = new RequestParams();
        params.add("ArticId", mArticId);
        TwitterRestClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    GetNewsById getNewsById = gson.fromJson(responseString, GetNewsById.class);
                    msgString =getNewsById.getMessage();
                    if (getNewsById.isResult()) {
                        // A non-empty path means the article lives at an external page, so that
                        // page is opened and this screen finishes.
                        if (!TextUtils.isEmpty(getNewsById.getData().getArticPath())) {
                            openUrlActivity(getNewsById.getData().getArticPath());
                            finish();
                        }
                        mNewsDataBean = new NewsById();
                        mNewsDataBean.setArticID(getNewsById.getData().getArticID());
                        mNewsDataBean.setArticTitle(getNewsById.getData().getArticTitle());
                        mNewsDataBean.setArticSouse(getNewsById.getData().getArticSouse());
                        mNewsDataBean.setArticText(getNewsById.getData().getArticText());

                        mNewsDataBean.setCreatTime(getNewsById.getData().getCreatTime());
                        // Attachments are stored back as a JSON string, the same form setNewsData
                        // parses and the favorites store keeps.
                        mNewsDataBean.setArticAttachmentList(gson.toJson(getNewsById.getData().getArticAttachmentList()));

                        try {
                            String articText = getNewsById.getData().getArticText();
                            // When the body mentions uploaded videos, it is scanned for video and
                            // image URLs; the setter runs on each match, so the last match wins.
                            // Any exception, such as a null body, only skips the video details.
                            if (articText.contains("http://www.cngy.gov.cn/UploadFile/video")){
                                Pattern pattern = Pattern.compile("[a-zA-z]+://[^\\s]*(mp4|3gp|rmvb)");
                                Matcher matcher = pattern.matcher(articText);
                                while (matcher.find()) {
                                    mNewsDataBean.setArticVideo(matcher.group());
                                }

                                Pattern pattern1 = Pattern.compile("[a-zA-z]+://[^\\s]*(jpg|png|gif)");
                                Matcher matcher1 = pattern1.matcher(articText);
                                while (matcher1.find()) {
                                    mNewsDataBean.setTitleImage(matcher1.group());
                                }
                            }else {
                                mNewsDataBean.setArticVideo(getNewsById.getData().getArticVideo());
                                mNewsDataBean.setTitleImage(getNewsById.getData().getTitleImage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mNewsDataBean.setNewsType(mNewsType);
                        // Message 101 makes mPreviewHandler render the bean through setNewsData.
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        // A false result keeps the server's message for the toast shown by case
                        // 99.
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString ="加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // A timeout gets its own message; the generic failure message is later shown
                // without a toast.
                if (error instanceof SocketTimeoutException)
                    msgString ="获取超时，请稍后重试";
                else
                    msgString ="获取失败，请稍后重试";

                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * 初始网络数据，资讯详细列表
     */
    private void sendAsync1() {

        if (!NetworkUtils.isNetAvailable(this)) {
            baseUtil.showInterLoadView();
            return;
        }

        String url="Api.ashx?action=GetInfoSendById";
        RequestParams params = new RequestParams();
        // Same flow as sendAsync, but this endpoint also supplies index and keywords for the type
        // 2 table. The video and cover come only from scanning the body.
        params.add("DocumentId", mArticId);

        TwitterRestClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    GetInfoSendById getInfoSend = gson.fromJson(responseString, GetInfoSendById.class);
                    msgString =getInfoSend.getMessage();
                    if (getInfoSend.isResult()) {
                        // A non-empty Online value opens that external page and finishes this
                        // screen.
                        if (!TextUtils.isEmpty(getInfoSend.getData().getOnline())) {
                            openUrlActivity(getInfoSend.getData().getOnline());
                            finish();
                        }

                        mNewsDataBean = new NewsById();
                        mNewsDataBean.setArticID(getInfoSend.getData().getId());
                        mNewsDataBean.setArticTitle(getInfoSend.getData().getTitle());
                        mNewsDataBean.setArticSouse(getInfoSend.getData().getSouse());
                        mNewsDataBean.setArticText(getInfoSend.getData().getBody());
                        mNewsDataBean.setCreatTime(getInfoSend.getData().getPubTime());
                        mNewsDataBean.setIndex(getInfoSend.getData().getIndex());
                        mNewsDataBean.setKeywords(getInfoSend.getData().getKeywords());
                        mNewsDataBean.setArticAttachmentList(gson.toJson(getInfoSend.getData().getAttachmentList()));

                        try {
                            String articText = getInfoSend.getData().getBody();
                            if (articText.contains("http://www.cngy.gov.cn/UploadFile/video")){
                                Pattern pattern = Pattern.compile("[a-zA-z]+://[^\\s]*(mp4|3gp|rmvb)");
                                Matcher matcher = pattern.matcher(articText);
                                while (matcher.find()) {
                                    mNewsDataBean.setArticVideo(matcher.group());
                                }

                                Pattern pattern1 = Pattern.compile("[a-zA-z]+://[^\\s]*(jpg|png|gif)");
                                Matcher matcher1 = pattern1.matcher(articText);
                                while (matcher1.find()) {
                                    mNewsDataBean.setTitleImage(matcher1.group());
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mNewsDataBean.setNewsType(mNewsType);
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString ="加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                if (error instanceof SocketTimeoutException)
                    msgString ="获取超时，请稍后重试";
                else
                    msgString ="获取失败，请稍后重试";

                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Runs on the main thread: -6 loads an image into the preview overlay (leader mode uses the
     * leader placeholder), 101 renders mNewsDataBean, and 99 shows the error view.
     */
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (NewsByIdActivity.this== null)
                return;
            switch (msg.what) {
                case -6:// 弹出Dialog显示，查看大图
                    if (mType == 2) {
                        baseUtil.setGlide(msg.obj, mPhotoView, R.mipmap.lingdao);
                    } else {
                        baseUtil.setGlide(msg.obj, mPhotoView);
                    }
                    mParent.setVisibility(View.VISIBLE);
                    break;
                case 101:
                    setNewsData(mNewsDataBean);
                    break;
                case 99:
                    // Every message except the generic failure text is toasted; the error view is
                    // always shown.
                    if (!TextUtils.equals(msgString,"获取失败，请稍后重试"))
                        baseUtil.showToast(msgString);
                    baseUtil.showErrorLoadView();
                    break;
            }
        }
    };

}
