/*
 * Drives a page-load progress bar for an X5 web view and swaps the web view out of its parent for
 * a full-screen custom view and back. onShowCustomView stores the replaced web view, the custom
 * view and its callback; onHideCustomView uses that stored state to undo the swap, so the two
 * calls must come in pairs.
 */
package com.quanora.guangyuangovernment.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obdalor.library.x5webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class x5WebChromeClient extends WebChromeClient {
    private X5WebView mWebView;
    private ProgressBar mPageLoadingProgressBar;
    private View myNormalView;
    private IX5WebChromeClient.CustomViewCallback callback;
    private View myVideoView;

    public x5WebChromeClient(X5WebView mWebView, ProgressBar mPageLoadingProgressBar) {
        this.mWebView = mWebView;
        this.mPageLoadingProgressBar = mPageLoadingProgressBar;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        return super.onJsConfirm(webView, s, s1, jsResult);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // This local shadows the field and is the same web view, typed as the FrameLayout it
        // extends.
        FrameLayout mWebView = this.mWebView; // WebView是主界面的webview控件
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        // The web view is removed before the custom view is added to the same parent, so the
        // custom view takes its place; getParent is non-null only while the web view is attached.
        parent.removeView(mWebView);
        parent.addView(view);
        myVideoView = view;
        myNormalView = mWebView;
        callback = customViewCallback;
    }

    @Override
    public void onHideCustomView() {
        // The callback is told first and then cleared, so a second hide call does not notify it
        // again.
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }
        // A null value means no swap is active; otherwise the web view is put back into whatever
        // parent holds the custom view now.
        if (myVideoView != null) {
            ViewGroup parent = (ViewGroup) myVideoView.getParent();
            parent.removeView(myVideoView);
            parent.addView(myNormalView);
            myVideoView = null;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
        // progress, so a new load after a finished one brings the bar back.
        if (newProgress == 100) {
            mPageLoadingProgressBar.setVisibility(View.GONE);
        } else {
            if (mPageLoadingProgressBar.isShown() == false) {
                mPageLoadingProgressBar.setVisibility(View.VISIBLE);
            }
            mPageLoadingProgressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

}
