/*
 * Shows one online survey: its title, its description rendered in an X5 web view from an HTML
 * template, and its questions built as native views below it. onInitData reads the survey from the
 * launching intent, loads the template and requests the questions. The network callbacks report
 * through mPreviewHandler: message 101 renders the questions, and 102 redraws them as vote results
 * after a successful submit. Listeners inside ViewManager collect answers in mPostSurves, one
 * entry per answered question, and the submit button sends them only when every question has an
 * entry. Links in the page can also start a file download, and a worker thread reports its
 * progress to mHandler.
 */
package com.quanora.guangyuangovernment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.adapter.ChoiceListAdapter;
import com.quanora.guangyuangovernment.data.GetSurveInfo;
import com.quanora.guangyuangovernment.data.GetSurveItem;
import com.quanora.guangyuangovernment.data.PostSurve;
import com.quanora.guangyuangovernment.util.CommonUtility;
import com.quanora.guangyuangovernment.util.x5WebChromeClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.util.HttpConnectionUtil;
import com.obdalor.library.util.NetworkUtils;
import com.obdalor.library.util.TwitterRestClient;
import com.obdalor.library.util.UpdateManager;
import com.obdalor.library.x5webview.WebViewJavaScriptFunction;
import com.obdalor.library.x5webview.X5WebView;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewsSurveInfoActivity extends BaseActivity {

    private X5WebView mWebView;
    private ProgressBar progressBar1;
    private TextView newsText1,sureinfo_post,progress_text;
    private LinearLayout sureinfo_item;
    private View view;
    /**
     * Text handed to the page script through getAndroidContent; onInitData puts the survey
     * description at index 0, and nothing else in this file adds to it.
     */
    private List<String> mHtmlContent;
    private GetSurveInfo.DataBean.ItemsBean mDataBean;
    /**
     * Questions from the GetSurveItem request. onLoadRefresh reverses this list in place before
     * display, and the submit check compares its size with mPostSurves.
     */
    private List<GetSurveItem.DataBean> mLists;

    /**基本的功能封装*/
    private ViewManager viewManager;

    //保存数据
    private PostSurve mPostSurve;
    /**
     * Holds one entry per answered question, matched by question ID. Every listener removes any
     * old entry with the same ID before adding, so the size equals the number of answered
     * questions. It stays null until the first onLoadRefresh.
     */
    private List<PostSurve.SurveDataBean> mPostSurves;


    /**
     * Text that mPreviewHandler case 99 shows; each network callback writes it just before sending
     * 99.
     */
    private String msgString;
    /**
     * Set on the first submit attempt and not cleared afterwards, so later retries and error views
     * treat the screen as being in the submit stage.
     */
    private boolean isSend = false;
    /**
     * True only while onLoadRefresh redraws after a successful submit; onLoadRefresh sets it back
     * to false at its end.
     */
    private boolean isSendOk = false;


    /**
     * The download progress dialog and its bar are created for each download in downloadFile and
     * updated by mHandler.
     */
    private NiftyDialogBuilder dialogBuilder;
    private ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newssurveinfo);
        init();
    }

    @Override
    public void onBackPressed() {
        // A visible image preview takes the back press first; the screen closes only when no
        // preview is shown.
        if (mParent.isShown()) {
            // 图片预览显示时,先关闭预览
            mParent.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onViewAnd() {
        initHeaderOther();
        initHeaderOpen();
        mLists = new ArrayList<>();
        mWebView = (X5WebView) findViewById(R.id.news_webview);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        newsText1 = (TextView)findViewById(R.id.news_text1);
        sureinfo_post = (TextView)findViewById(R.id.sureinfo_post);
        // Container into which ViewManager adds one view per question.
        sureinfo_item = (LinearLayout)findViewById(R.id.sureinfo_item);
        // Separator that is shown or hidden together with the submit button, depending on whether
        // questions exist.
        view = findViewById(R.id.view);

        // The loading and error overlay driven by baseUtil covers this layout; the show and close
        // calls later in the file act on it.
        View mContent = findViewById(R.id.content_layout);
        baseUtil.initLoadView(mContent);

        mHtmlContent = new ArrayList<>();
        // Exposes these methods to the page script as the object Android. Bridge calls do not
        // arrive on the main thread, which is why view changes below go through mPreviewHandler or
        // runOnUiThread.
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {
            }
            // Posts code -6 with the image URL, so the preview overlay is shown on the main
            // thread.
            @JavascriptInterface
            public void openImage(String img) {
                //此处h5界面点击图片回调
                mPreviewHandler.obtainMessage(-6, img).sendToTarget();
            }

            /**
             * html 回调 安卓的屏幕宽度  ，单位;px
             */
            @JavascriptInterface
            public int getAndroidWidth() {
                return MyApplication.getInstance().getWebWidth();
            }
            /**
             * html 回调 动态添加的文本内容
             */
            @JavascriptInterface
            public String getAndroidContent(int key) {
                // Valid keys run from 0 to getAndroidContentSize() minus one; any other key makes
                // List.get throw.
                return mHtmlContent.get(key);
            }
            /**
             * html 回调 动态添加的文本条数
             */
            @JavascriptInterface
            public int getAndroidContentSize() {
                return mHtmlContent.size();
            }
            /**
             * html 回调 设置高度
             */
            @JavascriptInterface
            public void setResize(final int height) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page reports height in CSS pixels, and multiplying by density turns
                        // it into device pixels. For example, 400 at density 2.5 gives a web view
                        // 1000 px tall; the cast drops any fraction.
                        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * getResources().getDisplayMetrics().density)));
                    }
                });
            }

            @JavascriptInterface
            public void onLoadFinish()
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs when the page script reports that it has loaded; the zoom and
                        // resize steps are in getInitialFontSize.
                        getInitialFontSize();
                    }
                });
            }
        }, "Android");
        mWebView.setWebChromeClient(new x5WebChromeClient(mWebView, progressBar1));
        mWebView.setWebViewClient(new x5WebViewClient());
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The file name is the text after the last slash, so files/2/report.pdf gives
                // report.pdf; a URL ending in a slash gives an empty name.
                String name = url.substring(url.lastIndexOf("/")+1, url.length());
                downloadFile(url, name);
            }
        });
        // This activity's onClick handles both the submit button and header_back.
        sureinfo_post.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        header_title.setText("在线调查");
        // The survey arrives as a JSON string extra. If the extra is absent or parses to null,
        // only the error view is shown and no request is made.
        if(getIntent().hasExtra("SurveInfoBean")){
            mDataBean = gson.fromJson(getIntent().getStringExtra("SurveInfoBean"), GetSurveInfo.DataBean.ItemsBean.class);
            if( mDataBean != null ){
                // The description becomes entry 0 of mHtmlContent, which the page reads back
                // through getAndroidContent.
                mHtmlContent.add(mDataBean.getSurveDesc());
                newsText1.setText("【在线调查】"+mDataBean.getSurveTitle());
                setWebViewData();
                sendAsync();
            }else {
                baseUtil.showErrorLoadView();
            }
        }else{
            baseUtil.showErrorLoadView();
        }
    }
    /**
     * Retry action of the error view: it shows the load view again, then repeats the request of
     * the current stage.
     */
    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        // After a submit attempt, retry resends the stored mPostSurve instead of refetching the
        // questions, so the answers already entered are kept.
        if(isSend){
            // sendAsync1 shows its own loading text, so the full-screen load view is closed first.
            baseUtil.closeLoadView();
            sendAsync1();
        }else{
            sendAsync();
        }
    }
    /**
     * 监听 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                // The header back button behaves like the system back key: a shown preview is
                // closed first.
                if (mParent.isShown()) {
                    mParent.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.sureinfo_post:
                // Moving focus to the button takes it off a focused text answer. The focus
                // listener in createView1 then stores the typed text before the count check below.
                sureinfo_post.setFocusable(true);
                sureinfo_post.setFocusableInTouchMode(true);
                sureinfo_post.requestFocus();
                // mPostSurves is null until the questions have been rendered, so pressing submit
                // earlier shows the cannot-submit toast.
                if(!TextUtils.isEmpty(mDataBean.getSurveID()) && mLists!=null && mPostSurves!=null ){
                    // Each answered question holds exactly one entry, so equal sizes mean all
                    // questions are answered. For example, 5 questions with 4 entries shows the
                    // reminder toast.
                    if(mLists.size() == mPostSurves.size() ){
                        isSend = true;
                        // The answer list is attached at submit time; mPostSurve already carries
                        // the survey ID set in onLoadRefresh.
                        mPostSurve.setSurveData(mPostSurves);
                        sendAsync1();
                    }else{
                        baseUtil.showToast("亲，还有选项没有填写哦");
                    }
                }else{
                    baseUtil.showToast("抱歉，暂时无法提交，请联系管理员");
                }
                break;
            default:
                break;
        }
    }
    /**
     * 获取调查问题
     */
    private void sendAsync() {
       // Without a network, the no-network view is shown and no request is sent; setLoadingReload
       // can retry.
       if(!NetworkUtils.isNetAvailable(this)){
           baseUtil.showInterLoadView();
           return;
       }
        RequestParams params = new RequestParams();
        params.add("SurveId",mDataBean.getSurveID());
        // Questions are requested by survey ID, and the response body must parse as GetSurveItem
        // JSON.
        TwitterRestClient.post("Api.ashx?action=GetSurveItem",params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    // Any parse error lands in the catch and is reported as a load failure through
                    // code 99.
                    GetSurveItem mResult = gson.fromJson(responseString, GetSurveItem.class);
                    if (mResult.isResult()) {
                        // The list is replaced rather than merged, and rendering happens in the
                        // handler under code 101.
                        mLists = mResult.getData();
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        msgString = mResult.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A timeout is recognised by the throwable's class, with or without a message.
                if(throwable instanceof SocketTimeoutException){
                    msgString = "获取超时，请稍后重试";
                }else{
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * 提交调查问题
     */
    private void sendAsync1() {
        // Unlike sendAsync, a missing network here only shows a toast and leaves the questions on
        // screen.
        if(!NetworkUtils.isNetAvailable(this)){
            baseUtil.showToastNet();
            return;
        }
        baseUtil.showLoadText("提交中..");
        RequestParams params = new RequestParams();
        // The whole PostSurve object, survey ID plus answer list, is sent as a single JSON string
        // in the Data field.
        params.add("Data", gson.toJson(mPostSurve));
        Logger.d(gson.toJson(mPostSurve));
        TwitterRestClient.post("WebApi.ashx?action=PostSurve", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                     // The reply is read as raw JSON; a missing Result or Message key throws
                     // JSONException, which the catch reports through code 99.
                     JSONObject object = new JSONObject(responseString);
                    /** Result 为 true 表示提交成功 */
                    if (object.getBoolean("Result")) {
                        mPreviewHandler.sendEmptyMessage(102);
                    } else {
                        msgString = object.getString("Message");
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(throwable instanceof SocketTimeoutException){
                    msgString = "获取超时，请稍后重试";
                }else{
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }


    protected Handler mPreviewHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (NewsSurveInfoActivity.this == null) {
                return;
            }
            switch (msg.what) {
                case -6:
                    // The overlay is shown even when the URL is empty; only the image load is
                    // skipped.
                    if (!TextUtils.isEmpty((String) msg.obj))
                        baseUtil.setGlide(msg.obj, mPhotoView);
                    mParent.setVisibility(View.VISIBLE);
                    break;
                case 99:
                    // The generic failure text is the one message not toasted; timeout, parse and
                    // server messages are toasted.
                    if (!TextUtils.equals(msgString,"获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }
                    baseUtil.closeDialog();
                    // Once a submit has been tried, the error view offers a resubmit, which
                    // setLoadingReload performs.
                    if (isSend) {
                        baseUtil.showErrorLoadView("提交失败\n点击重试");
                    } else {
                        baseUtil.showErrorLoadView();
                    }
                    break;
                case 101://加载列表
                    // An empty question list hides the submit button and separator and shows the
                    // error view; returning here skips rendering.
                    if (mLists == null || mLists.size() == 0) {
                        baseUtil.showErrorLoadView();
                        view.setVisibility(View.GONE);
                        sureinfo_post.setVisibility(View.GONE);
                        return;
                    }
                    view.setVisibility(View.VISIBLE);
                    sureinfo_post.setVisibility(View.VISIBLE);
                    onLoadRefresh();
                    break;
                case 102: //反馈提交成功
                    baseUtil.showToast("提交成功");
                    // Hiding the button stops the same answers from being sent again, and the
                    // redraw shows vote results instead of inputs.
                    sureinfo_post.setVisibility(View.GONE);
                    isSendOk = true;
                    onLoadRefresh();
                    break;
            }
        }
    };

    /**
     *  下载文件并打开
     * @param url
     * @param fileName
     */
    private void downloadFile(final String url, String fileName){

        // The name is appended to UpdateManager.savePath without inserting a separator, so the
        // path is correct only if savePath ends with one.
        File file = new File(UpdateManager.savePath + fileName);
        if (file.exists()){
            baseUtil.showAlertDialog("文件已下载，是否打开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openFileActivity(file);
                }
            });

        }else{
            baseUtil.showAlertDialog("是否下载文件？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The utility is given mHandler, whose cases 1, 2 and 3 drive the progress
                    // dialog.
                    final HttpConnectionUtil httpUtil = new HttpConnectionUtil(mHandler);
                    dialogBuilder = NiftyDialogBuilder.getInstance(NewsSurveInfoActivity.this);
                    View mView = LayoutInflater.from(NewsSurveInfoActivity.this).inflate(R.layout.frame_progress, null);
                    mProgress = (ProgressBar) mView.findViewById(R.id.progress);
                    progress_text = (TextView)mView.findViewById(R.id.progress_text);
                    progress_text.setText("0 %");
                    dialogBuilder.toDefault(false).withTitle("下载进度").withButton1Text("取消下载").setButton1Click(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancelling sets the utility's flag and posts code 3 directly, so the
                            // dialog closes and the toast shows without waiting for the worker
                            // thread.
                            httpUtil.setCancel(true);
                            Message.obtain(mHandler, 3, "取消下载").sendToTarget();
                        }
                    }).setCustomView(mView).show();
                    // The download runs off the main thread into the same file path that was
                    // checked above.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            httpUtil.downloadFile(url,file);
                        }
                    }).start();
                }
            });
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:// 更新进度
                    // msg.obj must be an Integer percentage, and the same value labels the text;
                    // for example, 42 gives "42 %".
                    mProgress.setProgress((Integer) msg.obj);
                    progress_text.setText(msg.obj+" %");
                    break;
                case 2:// 完成下载
                    // Code 2 carries the finished File, which is opened right away.
                    dialogBuilder.dismiss();
                    openFileActivity((File) msg.obj);
                    break;
                case 3:// 下载失败或取消
                    dialogBuilder.dismiss();
                    // A null obj closes the dialog without a toast.
                    if (msg.obj != null)
                        baseUtil.showToast(msg.obj + "");
                    break;
            }
        }
    };


    /**
     * 加载网页模板
     */
    private void setWebViewData() {
            // Loads the shared HTML template; the survey text is not part of the URL but is read
            // later through the bridge.
            mWebView.loadUrl(CommonUtility.html);
    }

    /**
     * 销毁webView
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Detaching the web view from its parent before destroy keeps the view tree from
            // holding a destroyed view.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * 设置javaScript 回调.
     */
    private void setJavaScript() {
        /**
         * LOAD 时回调
         */
        mWebView.loadUrl("javascript:" + "addDivContent()");
    }

    /**
     * 设置字体缩放并重新计算高度
     */
    private void getInitialFontSize() {
        /**动态设置字体 字体缩放百分比*/
        mWebView.getSettings().setTextZoom(125);
        // The zoom is set before the page is asked to run getResize, so any height it computes
        // reflects the 125 percent text.
        mWebView.loadUrl("javascript:" + "getResize()");
    }

    /**
     * Keeps links containing UploadFile/ArticFile inside this web view and sends all other links
     * to openUrlActivity. Returning true means the web view does not load them by itself.
     */
    private class x5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.contains("UploadFile/ArticFile")) {
                webView.loadUrl(url);
            } else {
                openUrlActivity(url);
            }
            return true;
        }
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // addDivContent is called only for the template page, not for article files loaded in
            // place, and only after loading finishes, when the page script exists.
            if (!url.contains("UploadFile/ArticFile")) {
                setJavaScript();
            }
            // The load view closes whenever a page finishes, whether or not the question list has
            // arrived.
            baseUtil.closeLoadView();
        }
    }


    // 加载UI
    private void onLoadRefresh(){
        // A fresh answer set is started every time the questions are drawn, so answers given
        // before a redraw are dropped.
        mPostSurve = new PostSurve();
        mPostSurve.setSurveID(mDataBean.getSurveID());
        mPostSurves = new ArrayList();
        if(viewManager!=null)
            viewManager.removeAllView(sureinfo_item);
        viewManager = new ViewManager(this,sureinfo_item);

        // The order of mLists is reversed in place when the questions are shown; the results
        // keep that order.
        if (!isSendOk) {
            // For example, server order A, B, C becomes C, B, A, numbered 1, 2, 3 on screen. The
            // copy is needed because the reversal writes back into mLists.
            List<GetSurveItem.DataBean> serverOrder = new ArrayList();
            serverOrder.addAll(mLists);
            mLists.clear();
            for (int i = serverOrder.size() - 1; i >= 0; i--) {
                mLists.add(serverOrder.get(i));
            }
        }
        for (int i = 0; i < mLists.size(); i++) {
            // Picture questions reuse the single-choice view. Text questions are left out of the
            // results view, so results numbering can skip, e.g. 1, 3 when question 2 is text. A
            // type not listed here draws nothing but still counts toward the required answers.
            switch (mLists.get(i).getQueType()) {
                case "多选":
                    viewManager.createView3(i+1,mLists.get(i),isSendOk);
                    break;
                case "单选":
                    viewManager.createView2(i+1,mLists.get(i),isSendOk);
                    break;
                case "图片":
                    viewManager.createView2(i+1,mLists.get(i),isSendOk);
                    break;
                case "文本":
                    if(!isSendOk){
                        viewManager.createView1(i+1,mLists.get(i));
                    }
                    break;
            }
        }
        // Reset here so that a later redraw renders answer inputs again.
        isSendOk = false;
        // Closes the submit progress text shown by sendAsync1, if there is one.
        baseUtil.closeDialog();
    }

    /**
     * 动态生成题目视图
     */
    private class ViewManager {
        /**
         * Each create call overwrites these view fields, so they refer to the latest question
         * only; per-question state lives in each method's final locals and listeners.
         */
        private  Context mContext;
        private  LinearLayout sureinfo_item;
        private  LayoutInflater inflater;
        private  TextView textView;
        private  EditText editText ;
        private  ListView mListView;
        private  ChoiceListAdapter mAdapter;
        private  List<GetSurveItem.DataBean.ItemListBean> mListsItem;
        private View view;

        public ViewManager(Context mContext, LinearLayout sureinfo_item) {
            this.mContext = mContext;
            this.sureinfo_item = sureinfo_item;
            this.inflater = LayoutInflater.from(this.mContext);
        }

        /**
         * Drops everything up to and including the first 、 and then every space, so "2、 Your age"
         * becomes "Yourage". With no 、, indexOf returns -1, the substring starts at 0, and only
         * the spaces are removed.
         */
        private String stripNumbering(String msg){
            return msg.substring(msg.indexOf("、")+1,msg.length()).replace(" ","");
        }

        /**
         * 单个文本输入
         */
        public  void createView1(int index,final GetSurveItem.DataBean mItem ) {
            // Holds the single answer for this text question; the focus listener captures it and
            // reuses it across edits.
            final List<PostSurve.SurveDataBean.QueDataBean> mQueDataBeans = new ArrayList<>();
            view = this.inflater.inflate(R.layout.item_surveinfo1, null);
            textView = (TextView) view.findViewById(R.id.news_item);
            editText = (EditText) view.findViewById(R.id.news_item_et);
            textView.setText(index+"、"+stripNumbering(mItem.getQueTitle()));
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The answer is recorded when the field loses focus, not on each keystroke.
                    if (!hasFocus) {
                        PostSurve.SurveDataBean.QueDataBean mQueDataBean = new PostSurve.SurveDataBean.QueDataBean();
                        // Text answers are submitted under the ID of the first item in the
                        // question's item list.
                        mQueDataBean.setItemID(mItem.getItemList().get(0).getItemID());
                        mQueDataBean.setItemText(((EditText) v).getText().toString());
                        mQueDataBeans.clear();
                        mQueDataBeans.add(mQueDataBean);

                        PostSurve.SurveDataBean mSurveDataBean = new PostSurve.SurveDataBean();
                        mSurveDataBean.setQueID(mItem.getQueID());
                        mSurveDataBean.setQueData(mQueDataBeans);

                        if (mPostSurves != null && mPostSurves.size() != 0) {
                            Iterator<PostSurve.SurveDataBean> iterator = mPostSurves.iterator();
                            while (iterator.hasNext()) {
                                PostSurve.SurveDataBean bean = iterator.next();
                                if (TextUtils.equals(bean.getQueID(), mItem.getQueID())) {
                                    //有的话删除，因为是要更新
                                    iterator.remove();
                                }
                            }
                        }
                        // The old entry is removed before this check, so clearing the field
                        // un-answers the question and lowers the submit count.
                        if(!TextUtils.isEmpty(((EditText) v).getText().toString())){
                            mPostSurves.add(mSurveDataBean);
                        }
                    }
                }
            });
            sureinfo_item.addView(view);
        }
        /**
         * 单选  当然是复选框改成单选框
         */
        public  void createView2(int index, final GetSurveItem.DataBean mItem, final boolean isSendOk) {
            // Per-question answer list, captured by the click listener below.
            final List<PostSurve.SurveDataBean.QueDataBean> mQueDataBeans = new ArrayList<>();
            view = this.inflater.inflate(R.layout.item_surveinfo2, null);
            textView = (TextView) view.findViewById(R.id.news_item);
            mListView = (ListView) view.findViewById(R.id.news_listView);
            // In results mode the heading adds the total vote count taken from the loaded question
            // data.
            if(isSendOk){
                textView.setText(index+"、"+stripNumbering(mItem.getQueTitle())+" 总票数: "+mItem.getResultTotalCount());
            }else{
                textView.setText(index+"、"+stripNumbering(mItem.getQueTitle()));
            }
            List<GetSurveItem.DataBean.ItemListBean> itemList = mItem.getItemList();
            mListsItem =  new ArrayList();
            // Options are shown in reverse of the server order, like the questions; the option
            // numbers in bindData count from 1 in this displayed order.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                mListsItem.add(itemList.get(i));
            }
            mAdapter = new ChoiceListAdapter<GetSurveItem.DataBean.ItemListBean>(mContext, R.layout.item_single_choice,mListsItem,R.id.checkedView) {
                @Override
                protected void holdView(ChoiceLayout choiceLayout) {
                    choiceLayout.hold(R.id.checkedView);
                    choiceLayout.hold(R.id.checkedIV);
                    choiceLayout.hold(R.id.checkedTV);
                    choiceLayout.hold(R.id.progressView);
                    choiceLayout.hold(R.id.progressBar);
                    choiceLayout.hold(R.id.progressBarTV);
                }
                @Override
                protected void bindData(ChoiceLayout choiceLayout, int index, final GetSurveItem.DataBean.ItemListBean item) {
                    RadioButton checkedView = choiceLayout.get(R.id.checkedView);
                    ImageView checkedIV = choiceLayout.get(R.id.checkedIV);
                    TextView checkedTV = choiceLayout.get(R.id.checkedTV);
                    // In results mode the radio button is hidden, and a bar shows the option's
                    // percentage with its vote count, e.g. "35 % (7 票)".
                    if(isSendOk){
                        checkedView.setVisibility(View.GONE);
                        LinearLayout progressView = choiceLayout.get(R.id.progressView);
                        ProgressBar progressBar = choiceLayout.get(R.id.progressBar);
                        TextView progressBarTV = choiceLayout.get(R.id.progressBarTV);
                        progressView.setVisibility(View.VISIBLE);
                        progressBar.setProgress(item.getResultPercentage());
                        progressBarTV.setText(item.getResultPercentage()+" % ("+item.getResultItemCount()+" 票)");

                    }else{
                        checkedView.setVisibility(View.VISIBLE);
                    }

                    // Concatenating with an empty string makes any non-null image value count
                    // unless its text is empty; tapping the image opens it in the preview through
                    // code -6.
                    if(item.getItemImage()!=null && !TextUtils.isEmpty(""+item.getItemImage())){
                        checkedIV.setVisibility(View.VISIBLE);
                        baseUtil.setGlide(item.getItemImage(),checkedIV);
                        checkedIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Message msg = new Message();
                                msg.what = -6;
                                msg.obj = item.getItemImage();
                                mPreviewHandler.sendMessage(msg);
                            }
                        });
                    }else{
                        checkedIV.setVisibility(View.GONE);
                    }
                    checkedTV.setText((index+1)+"、"+stripNumbering(item.getItemName()));
                }
            };
            mListView.setAdapter(mAdapter);
            // Selection listeners are attached only outside results mode, so the results view
            // cannot change answers.
            if(!isSendOk){
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        PostSurve.SurveDataBean.QueDataBean mQueDataBean = new PostSurve.SurveDataBean.QueDataBean();
                        // Records both the chosen option's ID and its name as the answer text.
                        mQueDataBean.setItemID(((GetSurveItem.DataBean.ItemListBean) adapterView.getItemAtPosition(position)).getItemID());
                        mQueDataBean.setItemText(((GetSurveItem.DataBean.ItemListBean) adapterView.getItemAtPosition(position)).getItemName());//选择了哪个答案 ，记录答案文本
                        // Clearing first keeps a single answer per single-choice question.
                        mQueDataBeans.clear();
                        mQueDataBeans.add(mQueDataBean);
                        PostSurve.SurveDataBean mSurveDataBean = new PostSurve.SurveDataBean();
                        mSurveDataBean.setQueID(mItem.getQueID());
                        mSurveDataBean.setQueData(mQueDataBeans);

                        if (mPostSurves != null && mPostSurves.size() != 0) {
                            Iterator<PostSurve.SurveDataBean> iterator = mPostSurves.iterator();
                            while (iterator.hasNext()) {
                                PostSurve.SurveDataBean bean = iterator.next();
                                if (TextUtils.equals(bean.getQueID(), mItem.getQueID())) {
                                    //有的话删除，因为是要更新
                                    iterator.remove();
                                }
                            }
                        }
                        // Replaces any earlier entry, so changing the choice keeps this question
                        // at one entry.
                        mPostSurves.add(mSurveDataBean);
                    }
                });
            }
            sureinfo_item.addView(view);
        }
        /**
         * 复选 就是复选框
         */
        public  void createView3(int index, final GetSurveItem.DataBean mItem, boolean isSendOk) {
            // Shared by all clicks on this question, it holds every checked option.
            final List<PostSurve.SurveDataBean.QueDataBean> mQueDataBeans = new ArrayList<>();
            view = this.inflater.inflate(R.layout.item_surveinfo2, null);
            textView = (TextView) view.findViewById(R.id.news_item);
            mListView = (ListView) view.findViewById(R.id.news_listView);
            if(isSendOk){
                textView.setText(index+"、"+stripNumbering(mItem.getQueTitle())+" 总票数: "+mItem.getResultTotalCount());
            }else{
                textView.setText(index+"、"+stripNumbering(mItem.getQueTitle()));
            }
            List<GetSurveItem.DataBean.ItemListBean> itemList = mItem.getItemList();
            mListsItem =  new ArrayList();
            for (int i = itemList.size() - 1; i >= 0; i--) {
                mListsItem.add(itemList.get(i));
            }
            mAdapter = new ChoiceListAdapter<GetSurveItem.DataBean.ItemListBean>(mContext, R.layout.item_single_choice,mListsItem,R.id.checkedView) {
                @Override
                protected void holdView(ChoiceLayout choiceLayout) {
                    choiceLayout.hold(R.id.checkedView);
                    choiceLayout.hold(R.id.checkedIV);
                    choiceLayout.hold(R.id.checkedTV);
                    choiceLayout.hold(R.id.progressView);
                    choiceLayout.hold(R.id.progressBar);
                    choiceLayout.hold(R.id.progressBarTV);
                }

                @Override
                protected void bindData(ChoiceLayout choiceLayout, int index, final GetSurveItem.DataBean.ItemListBean item) {
                    RadioButton checkedView = choiceLayout.get(R.id.checkedView);
                    ImageView checkedIV = choiceLayout.get(R.id.checkedIV);
                    TextView checkedTV = choiceLayout.get(R.id.checkedTV);
                    if(isSendOk){
                        checkedView.setVisibility(View.GONE);
                        LinearLayout progressView = choiceLayout.get(R.id.progressView);
                        ProgressBar progressBar = choiceLayout.get(R.id.progressBar);
                        TextView progressBarTV = choiceLayout.get(R.id.progressBarTV);
                        progressView.setVisibility(View.VISIBLE);
                        progressBar.setProgress(item.getResultPercentage());
                        progressBarTV.setText(item.getResultPercentage()+" % ("+item.getResultItemCount()+" 票)");

                    }else{
                        checkedView.setVisibility(View.VISIBLE);
                    }
                    if(item.getItemImage()!=null && !TextUtils.isEmpty(""+item.getItemImage())){
                        checkedIV.setVisibility(View.VISIBLE);
                        baseUtil.setGlide(item.getItemImage(),checkedIV);
                        checkedIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Message msg = new Message();
                                msg.what = -6;
                                msg.obj = item.getItemImage();
                                mPreviewHandler.sendMessage(msg);
                            }
                        });
                    }else{
                        checkedIV.setVisibility(View.GONE);
                    }
                    checkedTV.setText((index+1)+"、"+stripNumbering(item.getItemName()));
                }
            };
            mListView.setAdapter(mAdapter);
            if(!isSendOk){
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The clicked option is removed first, so a checked click adds it back
                        // once and an unchecked click leaves it out. For example, with X and Y
                        // checked, unchecking Y leaves only X.
                        if (mPostSurves != null && mPostSurves.size() != 0) {
                            Iterator<PostSurve.SurveDataBean.QueDataBean> iterator = mQueDataBeans.iterator();
                            while (iterator.hasNext()) {
                                PostSurve.SurveDataBean.QueDataBean bean = iterator.next();
                                if (TextUtils.equals(bean.getItemID(), ((GetSurveItem.DataBean.ItemListBean) adapterView.getItemAtPosition(position)).getItemID())) {
                                    //有的话删除，因为是要更新
                                    iterator.remove();
                                }
                            }
                        }
                        ChoiceListAdapter.ChoiceLayout cl = (ChoiceListAdapter.ChoiceLayout) view;
                        // The row's checked state is read after the list has toggled it for this
                        // click.
                        if (cl.isChecked()) {
                            PostSurve.SurveDataBean.QueDataBean mQueDataBean = new PostSurve.SurveDataBean.QueDataBean();
                            mQueDataBean.setItemID(((GetSurveItem.DataBean.ItemListBean) adapterView.getItemAtPosition(position)).getItemID());
                            mQueDataBean.setItemText(((GetSurveItem.DataBean.ItemListBean) adapterView.getItemAtPosition(position)).getItemName());//选择了哪个答案 ，记录答案文本
                            mQueDataBeans.add(mQueDataBean);
                            PostSurve.SurveDataBean mSurveDataBean = new PostSurve.SurveDataBean();
                            mSurveDataBean.setQueID(mItem.getQueID());
                            mSurveDataBean.setQueData(mQueDataBeans);
                            // The entry for this question is replaced, but it points to the same
                            // mQueDataBeans list, so later unchecks change it in place. Unchecking
                            // every item takes the entry out, so the question no longer counts as
                            // answered.
                            if (mPostSurves != null && mPostSurves.size() != 0) {
                                Iterator<PostSurve.SurveDataBean> iterator = mPostSurves.iterator();
                                while (iterator.hasNext()) {
                                    PostSurve.SurveDataBean bean = iterator.next();
                                    if (TextUtils.equals(bean.getQueID(), mItem.getQueID())) {
                                        //有的话删除，因为是要更新
                                        iterator.remove();
                                    }
                                }
                            }
                            mPostSurves.add(mSurveDataBean);
                        } else if (mQueDataBeans.isEmpty()) {
                            Iterator<PostSurve.SurveDataBean> iterator = mPostSurves.iterator();
                            while (iterator.hasNext()) {
                                if (TextUtils.equals(iterator.next().getQueID(), mItem.getQueID())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                });
            }
            sureinfo_item.addView(view);
        }
        /**
         * 删除所有view
         */
        public  void removeAllView(LinearLayout sureinfo_item) {
            sureinfo_item.removeAllViews();
        }
        /**
         * 删除某个view   index
         */
        public void removeViewByIndex(LinearLayout sureinfo_item,int index) {
            sureinfo_item.removeViewAt(index);
        }

        /**
         * 删除指定的view
         */
        public void removeView(LinearLayout sureinfo_item,View view) {
            sureinfo_item.removeView(view);
        }
    }
}
