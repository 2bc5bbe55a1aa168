/*
 * Overlays loading, empty, error and no-network states on a target view by inflating one shared
 * state layout through an IVaryViewHelper and switching the XHLoadingView inside it. Each show
 * method makes the loading view visible, sets its state and asks the helper to show the layout in
 * place of the original; restore hides it and hands the original view back. A retry press runs the
 * registered OnReturnListener once and then drops it, so callers must register again for each
 * retry they want handled.
 */
package com.welvatia.helper.load;

import android.text.TextUtils;
import android.view.View;

import com.welvatia.helper.vary.IVaryViewHelper;
import com.welvatia.helper.vary.VaryViewHelper;
import com.welvatia.helper.widget.XHLoadingView;
import com.obdalor.library.R;

public class LoadViewHelper {

    public interface OnReturnListener{
        void OnReturn();
    }

    private XHLoadingView mLoadingView;

    private IVaryViewHelper helper;
    private View layout;
    private OnReturnListener mOnReturnListener;

    public LoadViewHelper(View view) {
        // Wraps a plain view in a VaryViewHelper so that both constructors share the same setup.
        this(new VaryViewHelper(view));
    }

    public LoadViewHelper(IVaryViewHelper helper) {
        this.helper=helper;

        layout=helper.inflate(R.layout.view_helper);
        // A clickable layout consumes touches, so they do not reach the views beneath the state
        // page.
        layout.setClickable(true);

        mLoadingView = (XHLoadingView) layout.findViewById(R.id.lv_loading);
        mLoadingView
                .withLoadEmptyText("没有相关内容")
                .withEmptyIcon(R.mipmap.load_data)
                .withBtnEmptyEnnable(false)
                .withErrorIco(R.mipmap.load_data)
                .withLoadErrorText("加载失败")
                .withBtnErrorText("点击重试")
                .withLoadNoNetworkText("网络异常")
                .withNoNetIcon(R.mipmap.load_wifi)
                .withBtnNoNetText("点击重试")
                .withLoadingIcon("BallSpinFadeLoaderIndicator")
                .withLoadingText("加载中...")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        if (mOnReturnListener != null){
                            // The listener is copied and cleared before it runs, so it fires at
                            // most once per registration, and a new listener set from inside
                            // OnReturn is kept, not wiped.
                            OnReturnListener listener = mOnReturnListener;
                            mOnReturnListener = null;
                            listener.OnReturn();
                        }
                    }
                })
                .build();
    }

    /**
     * Set the listener to be called when retry.
     *
     * @param onRetryListener
     */
    public void setOnRetryListener(OnReturnListener onRetryListener) {
        mOnReturnListener = onRetryListener;
    }

    /**
     * Shows the Net Error page.
     */
    public void showNetError(){

        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setState(XHLoadingView.LoadingState.STATE_NO_NET);
        helper.showLayout(layout);
    }

    /**
     * Shows the Error page.
     */
    public void showError() {
        // The empty tip makes the other overload fall back to the default failure text.
        showError("");
    }

    /**
     * Shows the Error page.
     *
     * @param tip  tip info
     */
    public void showError(String tip) {

        mLoadingView.setVisibility(View.VISIBLE);

        // The text is reset on every call, so a custom tip from an earlier call does not stick; a
        // null or empty tip gives 加载失败.
        mLoadingView.withLoadErrorText(TextUtils.isEmpty(tip) ? "加载失败" : tip);

        mLoadingView.setState(XHLoadingView.LoadingState.STATE_ERROR);
        helper.showLayout(layout);
    }

    /**
     * Shows the Empty page.
     */
    public void showEmpty(){

        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setState(XHLoadingView.LoadingState.STATE_EMPTY);
        helper.showLayout(layout);
    }

    /**
     * Shows the loading view.
     */
    public void showLoading(){

        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setState(XHLoadingView.LoadingState.STATE_LOADING);
        helper.showLayout(layout);
    }

    /**
     * Restore the original view
     */
    public void restore(){
        // The loading view is hidden first, so isShowing reports false once the original view is
        // back.
        mLoadingView.setVisibility(View.GONE);
        helper.restoreView();
    }

    public boolean isShowing(){
        // isShown is true only when this view and all its ancestors are visible, so it can be
        // false right after a show call if the layout is not on screen.
        return mLoadingView.isShown();
    }

    public XHLoadingView.LoadingState getState(){
        return mLoadingView.getState();
    }

}
