package com.obdalor.library.x5webview;

/**
 * The object a page reaches as window.Android. Implementations add their own
 * {@code @JavascriptInterface} methods for the page to call.
 */
public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
