/*
 * Shows one opinion-solicitation item passed in as a JSON intent extra and lets the user post a
 * reply to it. onInitData parses the item, puts its HTML body into mHtmlContent and then loads the
 * CommonUtility.html page into the X5 web view. The page reads the body back through the "Android"
 * JavaScript bridge and reports its height, which resizes the view. The Post button checks the
 * four form fields and calls sendAsync, whose network callbacks reach the UI through
 * mPreviewHandler (101 success, 99 failure). Files linked from the page download on a worker
 * thread, with progress reported through mHandler.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.GetSuggestInfo;
import com.quanora.guangyuangovernment.util.CommonUtility;
import com.quanora.guangyuangovernment.util.x5WebChromeClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.util.HttpConnectionUtil;
import com.obdalor.library.util.NetworkUtils;
import com.obdalor.library.util.RegexChk;
import com.obdalor.library.util.TimeDateUtils;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewsSuggertInfoActivity extends BaseActivity {

    private TextView suggert_post;
    private ProgressBar progressBar1;
    /**
     * Body fragments served to the page by getAndroidContent and getAndroidContentSize; filled in
     * onInitData before the page is loaded.
     */
    private List<String> mHtmlContent;
    private X5WebView mWebView;
    private EditText suggert_et1, suggert_et2, suggert_et3, suggert_et4;
    /**
     * Form values captured at click time; sendAsync reads these fields, so a retry from the error
     * view resends the captured values rather than re-reading the inputs.
     */
    private String string_et1, string_et2, string_et3, string_et4;
    private TextView newsText1, newsText2;
    /**
     * Null means the item never loaded; setLoadingReload uses this to choose between reloading and
     * resubmitting.
     */
    private GetSuggestInfo.DataBean.ItemsBean mDataBean;
    /**
     * Download dialog views, assigned only when a download starts; mHandler relies on them being
     * set before any message arrives.
     */
    private NiftyDialogBuilder dialogBuilder;
    private ProgressBar mProgress;
    private TextView progress_text;

    // 文件下载进度、完成与取消
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj must be an Integer percentage; for example 42 shows as "42 %".
                    mProgress.setProgress((Integer) msg.obj);
                    progress_text.setText(msg.obj + " %");
                    break;
                case 2:
                    dialogBuilder.dismiss();
                    openFileActivity((File) msg.obj);
                    break;
                case 3:
                    dialogBuilder.dismiss();
                    // A null obj just closes the dialog with no toast.
                    if (msg.obj != null) {
                        baseUtil.showToast("" + msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newssuggert);
        init();
    }

    @Override
    public void onBackPressed() {
        // mParent is the image preview overlay opened by message -6, so Back closes the preview
        // before leaving the screen.
        if (mParent.isShown()) {
            mParent.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Ids of the four form inputs, handed to the base class.
        return new int[]{R.id.suggert_et1, R.id.suggert_et2,R.id.suggert_et3,R.id.suggert_et4};
    }

    @Override
    protected void onViewAnd() {
        initHeaderOther();
        initHeaderOpen();
        mWebView = (X5WebView) findViewById(R.id.news_webview);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        newsText1 = (TextView) findViewById(R.id.news_text1);
        newsText2 = (TextView) findViewById(R.id.news_text2);
        suggert_et1 = (EditText) findViewById(R.id.suggert_et1);
        suggert_et2 = (EditText) findViewById(R.id.suggert_et2);
        suggert_et3 = (EditText) findViewById(R.id.suggert_et3);
        suggert_et4 = (EditText) findViewById(R.id.suggert_et4);

        suggert_post = (TextView) findViewById(R.id.suggert_post);

        View content_layout = findViewById(R.id.content_layout);
        // The load and error views are tied to content_layout, and setLoadingReload is their retry
        // path.
        baseUtil.initLoadView(content_layout);
        mHtmlContent = new ArrayList<>();
        // Registered under the name "Android", so page script calls these methods, such as
        // Android.getAndroidContent(0). Calls that touch views are passed to the main thread,
        // either through mPreviewHandler or through runOnUiThread.
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @JavascriptInterface
            public void openImage(String img) {
                mPreviewHandler.obtainMessage(-6, img).sendToTarget();
            }

            @JavascriptInterface
            public int getAndroidWidth() {
                return MyApplication.getInstance().getWebWidth();
            }

            @JavascriptInterface
            public String getAndroidContent(int i) {
                // The page must keep i between 0 and getAndroidContentSize() - 1; any other index
                // throws IndexOutOfBoundsException.
                return mHtmlContent.get(i);
            }

            @JavascriptInterface
            public int getAndroidContentSize() {
                return mHtmlContent.size();
            }

            @JavascriptInterface
            public void setResize(int height) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page reports its height in CSS pixels, and multiplying by density
                        // gives device pixels; for example, 600 at density 2.0 sets a height of
                        // 1200 px.
                        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * getResources().getDisplayMetrics().density)));
                    }
                });
            }

            @JavascriptInterface
            public void onLoadFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getInitialFontSize(); //获取并且设置网页的字体大小和页面大小
                    }
                });
            }
        }, "Android");

        mWebView.setWebChromeClient(new x5WebChromeClient(mWebView, progressBar1));
        mWebView.setWebViewClient(new x5WebViewClient());
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // The file name is the text after the last slash, so ".../files/a.pdf" gives
                // "a.pdf". A URL with no slash gives the whole string, because lastIndexOf returns
                // -1.
                String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
                //这里仅作下载
                downloadFile(url, filename);
            }
        });
        suggert_post.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        header_title.setText("意见征集");
        // The extra holds the item serialized as JSON; if it is missing or parses to null, the
        // error view is shown.
        if (getIntent().hasExtra("SuggestInfoBean")) {
            mDataBean = gson.fromJson(getIntent().getStringExtra("SuggestInfoBean"), GetSuggestInfo.DataBean.ItemsBean.class);
            if (mDataBean != null) {
                mHtmlContent.add(mDataBean.getSuggestText());
                newsText1.setText("【征集标题】" + mDataBean.getSuggestTitle());
                newsText2.setText("【征集时间】" + TimeDateUtils.formatDateFromDatabaseTimeSF(mDataBean.getCreatTime()));
                //必须把文章内容设置在setWebViewData之前，不然获取不到。
                setWebViewData();
            } else {//数据加载失败
                baseUtil.showErrorLoadView();
            }

        } else {//数据加载失败
            baseUtil.showErrorLoadView();
        }
    }

    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        // The retry loads the item again when it failed to load, and otherwise posts again.
        if (mDataBean == null) {
            onInitData();
        } else {
            sendAsync();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggert_post:
                // Only an item with a SuggestID can be posted. The fields are checked in form
                // order, and only the first failure is toasted.
                if (!TextUtils.isEmpty(mDataBean.getSuggestID())) {
                    string_et1 = suggert_et1.getText().toString();
                    string_et2 = suggert_et2.getText().toString();
                    string_et3 = suggert_et3.getText().toString();
                    string_et4 = suggert_et4.getText().toString();
                    if (TextUtils.isEmpty(string_et1)) {
                        baseUtil.showToast("请输入提交人姓名");
                    } else if (TextUtils.isEmpty(string_et2)) {
                        baseUtil.showToast("请输入提交人联系电话");
                    } else if ((string_et2.length() != 11) || !RegexChk.checkCellPhone(string_et2)) {
                        baseUtil.showToast("请输入正确的联系电话");
                    } else if (TextUtils.isEmpty(string_et3)) {
                        baseUtil.showToast("请输入提交人电子邮箱");
                    } else if (!RegexChk.checkEmail(string_et3)) {
                        baseUtil.showToast("请输入正确的电子邮箱");
                    } else if (TextUtils.isEmpty(string_et4)) {
                        baseUtil.showToast("请输入意见内容");
                    } else {
                        sendAsync();
                    }
                } else {
                    baseUtil.showToast("抱歉，暂时无法提交，请联系管理员");
                }
                break;
            case R.id.header_back:
                // Same rule as onBackPressed: the open preview closes first.
                if (mParent.isShown()) {
                    mParent.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Failure text set by the sendAsync callbacks just before they send 99; case 99 reads it.
     */
    private String msgString = null;
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (NewsSuggertInfoActivity.this == null) {
                return;
            }
            switch (msg.what) {
                case -6:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        // The image only loads for a non-empty URL, but the overlay opens either
                        // way.
                        baseUtil.setGlide(msg.obj, mPhotoView);
                    }
                    mParent.setVisibility(View.VISIBLE);
                    break;
                case 101://提交成功
                    baseUtil.showToast("提交成功");
                    baseUtil.closeDialog();
                    finish();
                    break;
                case 99://提交失败的时候
                    // The generic network-failure text is skipped because the error view already
                    // says the post failed; timeout and server messages are still toasted.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {//两条提示只显示一条
                        baseUtil.showToast(msgString);
                    }
                    baseUtil.closeDialog();
                    // A failed submission shows the error view, so its retry runs sendAsync.
                    baseUtil.showErrorLoadView("提交失败\n点击重试");
                    break;
            }
        }
    };

    private void sendAsync() {
        // Without a network the method returns before showing the "提交中.." dialog, so nothing needs
        // closing.
        if (!NetworkUtils.isNetAvailable(this)) {
            baseUtil.showToastNet();
            return;
        }
        baseUtil.showLoadText("提交中..");
        RequestParams params = new RequestParams();
        // Field names sent in the PostSuggestReply request, taken from the item and the captured
        // form values.
        params.add("SuggestId", mDataBean.getSuggestID());
        params.add("UserName", string_et1);
        params.add("Phone", string_et2);
        params.add("Email", string_et3);
        params.add("Body", string_et4);

        TwitterRestClient.post("WebApi.ashx?action=PostSuggestReply", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // "Result" true means success; false forwards the server's "Message". Invalid
                    // JSON or a missing key falls into the catch and shows a generic
                    // submit-failure text.
                    if (jsonObject.getBoolean("Result")) {
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        msgString = jsonObject.getString("Message");
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    msgString = "提交失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                if (throwable != null) {
                    // A timeout, with or without a message, gets the timeout text.
                    if (throwable instanceof SocketTimeoutException) {
                        msgString = "获取超时，请稍后重试";
                    } else {
                        msgString = "获取失败，请稍后重试";
                    }
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    private void downloadFile(final String url, final String filename) {
        // savePath and the file name are concatenated directly, so savePath must end with a
        // separator.
        final File file = new File(UpdateManager.savePath + filename);
        // An existing file is only offered for opening and is never downloaded again.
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
                    // The progress dialog and its views are built before the worker thread starts,
                    // so progress messages always find mProgress and progress_text set.
                    final HttpConnectionUtil httpUtil = new HttpConnectionUtil(mHandler);
                    dialogBuilder = NiftyDialogBuilder.getInstance(NewsSuggertInfoActivity.this);
                    View view = LayoutInflater.from(NewsSuggertInfoActivity.this).inflate(R.layout.frame_progress, null);
                    mProgress = (ProgressBar) view.findViewById(R.id.progress);
                    progress_text = (TextView) view.findViewById(R.id.progress_text);
                    progress_text.setText("0 %");
                    dialogBuilder.toDefault(false).
                            withTitle("下载进度").
                            withButton1Text("取消下载").
                            setButton1Click(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Sets the cancel flag on the running download, then sends
                                    // message 3 so the handler closes the dialog and toasts
                                    // "取消下载".
                                    httpUtil.setCancel(true);
                                    Message.obtain(mHandler, 3, "取消下载").sendToTarget();
                                }
                            }).setCustomView(view).show();
                    // The download runs off the main thread, and its results come back only
                    // through mHandler messages.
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

    private void setWebViewData() {
        // The template page holds no article text itself; it pulls the body through the bridge,
        // which is why mHtmlContent must be filled first.
        mWebView.loadUrl(CommonUtility.html);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent before destroy() is called.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    private class x5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links under UploadFile/ArticFile load in this web view, and every other link opens
            // through openUrlActivity. Returning true stops the web view from loading the URL
            // itself.
            if (url.contains("UploadFile/ArticFile")) {
                view.loadUrl(url);
            } else {
                openUrlActivity(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // addDivContent is only injected into the template page, not into attachment pages.
            // The loading view closes for both.
            if (!url.contains("UploadFile/ArticFile")) {
                setJavaScript();
            }
            baseUtil.closeLoadView();
        }
    }

    private void setJavaScript() {
        mWebView.loadUrl("javascript:addDivContent()");
    }

    private void getInitialFontSize() {
        // Sets text zoom to 125%, then calls the page's getResize script function.
        mWebView.getSettings().setTextZoom(125);
        mWebView.loadUrl("javascript:getResize()");
    }
}
