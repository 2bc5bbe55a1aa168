/*
 * Shows one online interview and lets the user submit a question to it. The interview arrives
 * either as JSON in the launching intent or is fetched by id, and in both cases case 104 of
 * mPreviewHandler renders it. It fills the title, three summary entries read by the page script,
 * optional HTML text, a video thumbnail, an image banner and the question list. Network callbacks
 * and the script bridge never touch views directly: they set fields such as OnlineInterBean,
 * mLists and msgString and post a message code to mPreviewHandler, which updates the UI. The web
 * page is loaded last; once it finishes, addDivContent pulls the entries through the "Android"
 * bridge, and the page then reports back through setResize and onLoadFinish.
 */
package com.quanora.guangyuangovernment.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.GetOnlineInterview;
import com.quanora.guangyuangovernment.data.GetUserQuestion;
import com.quanora.guangyuangovernment.util.CommonUtility;
import com.quanora.guangyuangovernment.util.NetworkImageHolderView;
import com.quanora.guangyuangovernment.util.x5WebChromeClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.convenientbanner.ConvenientBanner;
import com.obdalor.library.convenientbanner.holder.CBViewHolderCreator;
import com.obdalor.library.convenientbanner.listener.OnItemClickListener;
import com.obdalor.library.util.NetworkUtils;
import com.obdalor.library.util.TwitterRestClient;
import com.obdalor.library.x5webview.WebViewJavaScriptFunction;
import com.obdalor.library.x5webview.X5WebView;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewsOnlineInterActivity extends BaseActivity implements OnItemClickListener {
    private RecyclerView mRecyclerView;
    private CommonAdapter<GetUserQuestion.DataBean.ItemsBean> mAdapter;
    private List<GetUserQuestion.DataBean.ItemsBean> mLists;
    private X5WebView mWebView;
    private ProgressBar progressBar1;
    /**
     * Holds the entries the page script reads through getAndroidContentSize and getAndroidContent.
     * Case 104 clears and refills it before the page is loaded, so the script sees the current
     * interview.
     */
    private List<String> mHtmlContent;
    private TextView newsText1;
    private TextView text_desc;
    private ConvenientBanner mConvenientBanner;
    private List<String> mListBanners;
    private ImageView video_pic, video_btn;
    private TextView IAskQuestions;
    private View news_qus, news_video, news_image, news_text;
    /**
     * Display state of the interview. Values -1, 1 and 2 each select their own header title, and
     * -1 also keeps questions open. The value -3 comes from the intent default and makes case 104
     * show the error view instead of rendering.
     */
    private int status;
    private String Oid;
    private GetOnlineInterview.DataBean.ItemsBean OnlineInterBean;
    /**
     * ViewId is the interview id as a string and is sent as the filter for the question list. The
     * other two fields hold the popup's name and question text, which sendAsync1 reads.
     */
    private String ViewId, pop_nametv, pop_messagetv;
    private PopupWindow popupWindow;
    private EditText pop_name;
    private EditText pop_message;
    private TextView positiveButton, negativeButton;
    /**
     * Written by whichever network callback fails last and read by handler cases 98 and 99 when
     * they show a toast, so it carries the message from a background callback to the UI thread.
     */
    private String msgString = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsonline);
        init();
    }

    @Override
    public void onBackPressed() {
        // While the image preview overlay is visible, back only hides it; the activity is left
        // only when no preview is showing.
        if (mParent.isShown()) {
            mParent.setVisibility(View.GONE);
            mHackyViewPager.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onViewAnd() {
        initHeaderOther();
        initHeaderOpen();
        mLists = new ArrayList<>();
        mListBanners = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewNewsOnline);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mWebView = (X5WebView) findViewById(R.id.news_webview);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        newsText1 = (TextView) findViewById(R.id.news_text1);
        news_text = findViewById(R.id.news_text);
        text_desc = (TextView) findViewById(R.id.text_desc);
        news_video = findViewById(R.id.news_video);
        video_pic = (ImageView) findViewById(R.id.video_pic);
        video_btn = (ImageView) findViewById(R.id.video_btn);
        mConvenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        news_image = findViewById(R.id.news_image);
        news_qus = findViewById(R.id.news_qus);
        IAskQuestions = (TextView) findViewById(R.id.IAskQuestions);
        View content_layout = findViewById(R.id.content_layout);
        baseUtil.initLoadView(content_layout);

        IAskQuestions.setOnClickListener(this);
        mHtmlContent = new ArrayList<>();
        // Registered under the name "Android", so the page script calls these methods as
        // Android.openImage(url), Android.getAndroidContent(i) and so on.
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {
            }

            @JavascriptInterface
            public void openImage(String url) {
                // Code -6 moves the request onto the handler, which loads the single image url
                // into the preview view and shows the overlay.
                mPreviewHandler.obtainMessage(-6, url).sendToTarget();
            }

            @JavascriptInterface
            public int getAndroidWidth() {
                return MyApplication.getInstance().getWebWidth();
            }

            @JavascriptInterface
            public String getAndroidContent(int index) {
                // Valid indexes run from 0 to getAndroidContentSize() - 1. After case 104 that is
                // 0 to 2: time, guest, then summary.
                return mHtmlContent.get(index);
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
                        // screen density, so 400 on a 3.0-density screen gives a 1200 px tall view
                        // at full screen width. runOnUiThread is used because layout changes must
                        // happen on the UI thread.
                        mWebView.setLayoutParams(new LinearLayout.LayoutParams(getResources()
                                .getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
                    }
                });
            }

            @JavascriptInterface
            public void onLoadFinish() {
                NewsOnlineInterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Called by the page once its content is in place; this starts the
                        // zoom-and-resize round trip in getInitialFontSize.
                        getInitialFontSize();
                    }

                });

            }
        }, "Android");

        // The chrome client drives progressBar1 while the page loads.
        mWebView.setWebChromeClient(new x5WebChromeClient(mWebView, progressBar1));

        mWebView.setWebViewClient(new x5WebViewClient());
        video_btn.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        if (getIntent().hasExtra("OnlineInterBean")) {
            // A missing "status" extra yields -3, which makes case 104 refuse to render even
            // though a bean is present.
            status = getIntent().getIntExtra("status", -3);
            switch (status) {
                case -1:
                    header_title.setText("在线访谈(预告中)");
                    break;
                case 1:
                    header_title.setText("在线访谈(往期回顾)");
                    break;
                case 2:
                    header_title.setText("在线访谈(已发布)");
                    break;
                default:
                    header_title.setText("在线访谈");
                    break;
            }

            OnlineInterBean = gson.fromJson(getIntent().getStringExtra("OnlineInterBean"), GetOnlineInterview.DataBean.ItemsBean.class);
            // Rendering goes through the handler so that both the intent path and the fetch-by-id
            // path end in the same case 104 code.
            mPreviewHandler.sendEmptyMessage(104);
        } else if (getIntent().hasExtra("Oid")) {
            Oid = getIntent().getStringExtra("Oid");
            // The status is unknown on this path; case 103 takes it from the fetched bean before
            // rendering.
            sendAsync2();
        } else {
            header_title.setText("在线访谈");
            // With neither extra present there is nothing to load, so the error view appears
            // straight away.
            baseUtil.showErrorLoadView();
        }

    }

    /**
     * Every navigation the page attempts is handed to openUrlActivity, and true is returned so the
     * WebView itself never leaves the template page.
     */
    private class x5WebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            openUrlActivity(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Page functions can be called only after the template has loaded, so the script that
            // builds the content from mHtmlContent is triggered here. The loading view is closed
            // at the same point.
            setJavaScript();
            baseUtil.closeLoadView();
        }

    }

    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        onInitData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                if (mParent.isShown()) {
                    mParent.setVisibility(View.GONE);
                    mHackyViewPager.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.IAskQuestions:
                // Case 104 sets the label, and the popup opens only while the label is not the
                // questions-closed text, that is only for status -1.
                if (!TextUtils.equals(IAskQuestions.getText().toString(), "提问结束")) {
                    showPopupWindow(v);
                }
                break;
            case R.id.video_btn:
                if (TbsVideo.canUseTbsPlayer(getApplicationContext())) {
                    // Plays the video in the TBS player. When the player cannot be used, a toast
                    // asks the user to contact an administrator instead.
                    TbsVideo.openVideo(getApplicationContext(), OnlineInterBean.getVidePath());
                } else {
                    baseUtil.showToast("播放地址有误，请联系管理员");
                }
                break;
        }
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Ids of the popup's input fields, handed to the base class for its soft-keyboard hiding.
        return new int[]{R.id.pop_name, R.id.pop_message};
    }

    private void showPopupWindow(View v) {
        // A fresh popup view is inflated on each call, so pop_name, pop_message and the buttons
        // always refer to the most recently shown popup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        pop_name = (EditText) contentView.findViewById(R.id.pop_name);
        pop_message = (EditText) contentView.findViewById(R.id.pop_message);
        positiveButton = (TextView) contentView.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is copied into fields because sendAsync1 builds its request from them
                // after the popup has been dismissed.
                pop_nametv = pop_name.getText().toString();
                pop_messagetv = pop_message.getText().toString();
                if (TextUtils.isEmpty(pop_nametv)) {
                    baseUtil.showToast("请输入提交人姓名");
                } else if (TextUtils.isEmpty(pop_messagetv)) {
                    baseUtil.showToast("请输入提交问题");
                } else {
                    // Both fields must be non-empty before anything is sent. The popup then closes
                    // and submission continues behind the "submitting" dialog.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    sendAsync1();
                }
            }
        });
        negativeButton = (TextView) contentView.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Cancelling clears the inputs only if the popup was still showing.
                    pop_name.setText("");
                    pop_message.setText("");
                }
            }
        });

        // The popup covers the whole window. The fourth argument makes it focusable, so its
        // EditTexts can receive keyboard input.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's own views.
                return false;
            }
        });
        // A non-null background lets the back key and outside touches dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Every UI update from the network callbacks and the script bridge comes through here. -7 and
     * -6 open the image preview, 99 reports a failure, 98 a failed question, 101 shows the question
     * list, 102 confirms a submitted question, 103 handles an interview fetched by id, and 104 renders the interview.
     */
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -7:
                    try {
                        // msg.obj is the interview bean and arg1 the banner position, both set in
                        // onItemClick. The cast sits inside the try, so a bad payload only prints
                        // a stack trace.
                        GetOnlineInterview.DataBean.ItemsBean ItemEntity = (GetOnlineInterview.DataBean.ItemsBean) msg.obj;
                        // The pager opens at the tapped image only when the bean has images; the
                        // overlay is shown in either case.
                        if (ItemEntity.getImageList() != null && !ItemEntity.getImageList().isEmpty()) {
                            mHackyViewPager.setVisibility(View.VISIBLE);
                            mHackyViewPager.setAdapter(new SamplePagerAdapter(NewsOnlineInterActivity.this, ItemEntity.getImageList()));
                            mHackyViewPager.setCurrentItem(msg.arg1);
                        }
                        mParent.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -6:
                    baseUtil.setGlide(msg.obj, mPhotoView);
                    mParent.setVisibility(View.VISIBLE);
                    break;
                case 98:
                case 99:
                    // request failed: show the message unless it is the generic failure text of
                    // the error view. A failed question (98) leaves the interview on screen.
                    baseUtil.closeDialog();
                    if (msg.what == 98 || !TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }
                    if (msg.what == 99) {
                        baseUtil.showErrorLoadView();
                    }
                    break;
                case 101:
                    // A null or empty result hides the whole question section instead of showing
                    // an empty list.
                    if (mLists == null || mLists.isEmpty()) {
                        news_qus.setVisibility(View.GONE);
                    } else {
                        mAdapter = new CommonAdapter<GetUserQuestion.DataBean.ItemsBean>(NewsOnlineInterActivity.this, mRecyclerView
                                , R.layout.item_onlinelist, mLists) {
                            @Override
                            protected void convert(ViewHolder holder, GetUserQuestion.DataBean.ItemsBean itemEntity, int position) {
                                // Each row reads as "【user】:question", for example "【Li】:When does
                                // it open?".
                                holder.setText(R.id.title, "【" + itemEntity.getWords_user() + "】:" + itemEntity.getWords_content());
                            }
                        };

                        mRecyclerView.setAdapter(mAdapter);
                    }
                    break;
                case 102:
                    pop_name.setText("");
                    pop_message.setText("");
                    baseUtil.closeDialog();
                    baseUtil.showToast("提交成功");
                    break;
                case 103:
                    // The fetched bean supplies the status that the intent would otherwise have
                    // given, replacing the -3 default, so case 104 will render.
                    status = OnlineInterBean.getOnli_inte_view_status();
                    switch (status) {
                        case -1:
                            header_title.setText("在线访谈(预告中)");
                            break;
                        case 1:
                            header_title.setText("在线访谈(往期回顾)");
                            break;
                        case 2:
                            header_title.setText("在线访谈(已发布)");
                            break;
                        default:
                            header_title.setText("在线访谈");
                            break;
                    }
                    mPreviewHandler.sendEmptyMessage(104);
                    break;
                case 104:

                    // Either a missing bean or a status still at -3 sends the user to the error
                    // view.
                    if (OnlineInterBean != null && status != -3) {
                        newsText1.setText(OnlineInterBean.getOnli_inte_view_title());
                        mHtmlContent.clear();
                        // The order here fixes the indexes the page script reads: 0 is the time, 1
                        // the guest and 2 the summary.
                        mHtmlContent.add("【时间】：" + OnlineInterBean.getOnli_inte_view_date());
                        mHtmlContent.add("【嘉宾】：" + OnlineInterBean.getOnli_inte_view_user());
                        mHtmlContent.add("【简介】：" + OnlineInterBean.getOnli_inte_view_desc());
                        // An interview in preview (-1) shows only the summary entries. Body text,
                        // video and images appear only for the other statuses, and each one only
                        // when the bean has it.
                        if (status != -1) {
                            if (!TextUtils.isEmpty(OnlineInterBean.getOnli_inte_view_content())) {
                                text_desc.setText(Html.fromHtml(OnlineInterBean.getOnli_inte_view_content()));
                                news_text.setVisibility(View.VISIBLE);
                            }
                            if (!TextUtils.isEmpty(OnlineInterBean.getVidePath())) {
                                baseUtil.setGlide(OnlineInterBean.getTitleImage(), video_pic);
                                news_video.setVisibility(View.VISIBLE);
                            }
                            mListBanners = OnlineInterBean.getImageList();
                            if (mListBanners != null && !mListBanners.isEmpty() && status != -1) {
                                news_image.setVisibility(View.VISIBLE);
                                setpages();
                            }
                        }

                        // Concatenating with "" turns the id into text for the question request
                        // and the check below.
                        ViewId = OnlineInterBean.getOnli_inte_view_id() + "";

                        if (!TextUtils.isEmpty(ViewId)) {
                            news_qus.setVisibility(View.VISIBLE);
                            // In preview the button invites questions and no list is fetched.
                            // Otherwise the button shows questions closed and the existing
                            // questions are loaded.
                            if (status == -1) {
                                IAskQuestions.setText("我要提问");
                            } else {
                                IAskQuestions.setText("提问结束");
                                sendAsync();
                            }
                        }

                        // Page loading starts last, after mHtmlContent is filled; the rest happens
                        // in onPageFinished and the bridge callbacks.
                        setWebViewData();
                    } else {
                        baseUtil.showErrorLoadView();
                    }

                    break;
            }
        }
    };

    /**
     * Copies the bean's image urls into a new list and hands it to the banner with two indicator
     * images. Taps on a page go to onItemClick with its position.
     */
    private void setpages() {

        List<String> networkImages = new ArrayList<>();
        for (int i = 0; i < OnlineInterBean.getImageList().size(); i++) {
            networkImages.add(OnlineInterBean.getImageList().get(i));
        }
        if (networkImages.size() != 0) {
            mConvenientBanner.setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, networkImages)
                    //设置两个点图片作为翻页指示器
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator_app})
                    .setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(final int position) {
        try {
            // Posts -7 with the tapped position and the current bean, so the preview pager opens
            // at that image.
            Message message = new Message();
            message.what = -7;
            message.arg1 = position;
            message.obj = OnlineInterBean;
            mPreviewHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }

    private void getInitialFontSize() {
        // Text is shown at 125 percent, and then getResize is called so the page measures itself
        // and reports back through setResize.
        mWebView.getSettings().setTextZoom(125);
        mWebView.loadUrl("javascript:getResize()");
    }

    private void setWebViewData() {
        // Loads the shared HTML template; its content comes from mHtmlContent through the bridge,
        // not from this call.
        mWebView.loadUrl(CommonUtility.html);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is detached from its parent and its child views removed before destroy()
            // releases it.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    private void setJavaScript() {
        mWebView.loadUrl("javascript:addDivContent()");
    }

    private void sendAsync() {
        if (!NetworkUtils.isNetAvailable(this)) {
            // Without a network the interrupted-load view replaces the content and no request is
            // sent.
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams params = new RequestParams();
        // Only the first page of up to 15 questions is requested.
        params.add("pageSize", "15");
        params.add("pageIndex", "1");
        params.add("ViewId", ViewId);

        TwitterRestClient.post("Api.ashx?action=GetUserQuestion", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A SocketTimeoutException gets the timeout text, and everything else gets the
                // generic text that case 99 does not toast.
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                // A failed question load shows the error view through case 99, even though the
                // interview itself has already rendered.
                mPreviewHandler.sendEmptyMessage(99);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    GetUserQuestion getUserQuestion = gson.fromJson(responseString, GetUserQuestion.class);
                    if (getUserQuestion.isResult()) {
                        // The old list is cleared and then replaced by the server's list. Case 101
                        // reads the new reference from mLists and hides the whole question section
                        // when it is empty or null.
                        if (mLists != null) {
                            mLists.clear();
                        }
                        mLists = getUserQuestion.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        msgString = getUserQuestion.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }
        });
    }

    private void sendAsync1() {
        if (!NetworkUtils.isNetAvailable(this)) {
            baseUtil.showToastNet();
            return;
        }
        // Shows a "submitting" dialog, which case 102 closes on success and case 98 on failure.
        baseUtil.showLoadText("提交中..");
        RequestParams params = new RequestParams();
        // Uses the id from the current bean, so a question can only be sent after case 104 has
        // rendered an interview.
        params.add("ViewId", "" + OnlineInterBean.getOnli_inte_view_id());
        params.add("UserName", pop_nametv);
        params.add("Body", pop_messagetv);

        TwitterRestClient.post("WebApi.ashx?action=PostUserQuestion", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                // Code 98 closes the dialog and toasts but keeps the interview on screen.
                mPreviewHandler.sendEmptyMessage(98);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    JSONObject jso = new JSONObject(responseString);
                    // The reply must hold a boolean "Result". When it is false, its "Message" text
                    // is shown. A missing key or invalid JSON throws and falls into the catch
                    // below.
                    if (jso.getBoolean("Result")) {
                        mPreviewHandler.sendEmptyMessage(102);
                    } else {
                        msgString = jso.getString("Message");
                        mPreviewHandler.sendEmptyMessage(98);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "提交失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(98);
                }
            }
        });
    }

    /**
     * Fetches the interview by the id from the "Oid" extra. On success it stores the bean and
     * posts 103, which sets the status and header title before rendering.
     */
    private void sendAsync2() {
        if (!NetworkUtils.isNetAvailable(this)) {
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams params = new RequestParams();
        // The server names this parameter OnliInteViewId; its value is the raw string from the
        // intent extra.
        params.add("OnliInteViewId", Oid);

        TwitterRestClient.post("Api.ashx?action=GetOnlineInterviewById", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    JSONObject jso = new JSONObject(responseString);
                    if (jso.getBoolean("Result")) {
                        // The "Data" member is read as a JSON string and parsed into the same bean
                        // type that the intent path uses.
                        OnlineInterBean = gson.fromJson(jso.getString("Data"), GetOnlineInterview.DataBean.ItemsBean.class);
                        mPreviewHandler.sendEmptyMessage(103);
                    } else {
                        msgString = jso.getString("Message");
                        // A false "Result" uses the server's message and the error view. Through
                        // case 99 that message is toasted unless it equals the generic failure
                        // text.
                        mPreviewHandler.sendEmptyMessage(99);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }
        });
    }

}
