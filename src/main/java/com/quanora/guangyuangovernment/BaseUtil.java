/*
 * Per-screen helper for fragments: it owns one reusable Toast, an overlay that switches a content
 * view between loading, error, empty and network-error states, and a lazily built SVProgressHUD
 * for status and progress messages, plus Glide image loading, NiftyDialogBuilder dialogs and asset
 * reading. The load-view calls need initLoadView first, and the retry buttons call back through
 * the LoadingEvent given to onLoadingEvent. The HUD and dialogs take their activity from the
 * lifecycle helper or the application rather than from the stored context.
 */
package com.quanora.guangyuangovernment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.welvatia.helper.load.LoadViewHelper;
import com.welvatia.helper.vary.VaryViewHelperX;
import com.obdalor.library.util.HtmlFormat;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class BaseUtil {

    /**
     * Context used for toasts, Glide and asset access; BaseFragment passes its host activity.
     */
    public Context context;
    private Toast toast;
    public SVProgressHUD mSVProgressHUD = null;//加载显示

    public LoadViewHelper mLoadViewHelper;
    private LoadingEvent loadingEvent;

    public Context getContext() {
        return context;
    }

    public BaseUtil(Context context) {
        this.context = context;
    }

    public void showToast(String content) {
        try {
            // One Toast is created on first use and then reused, so a new message replaces the
            // text of the current one instead of queueing another; any failure is only printed.
            if (toast == null) {
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
            toast.setText(content);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToastNet() {
        try {
            if (toast == null) {
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
            toast.setText("没有网络连接，请检查网络");
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TextView设置内容
     */
    public String setTextString(String msg, String defaultMsg) {
        // A null or empty msg yields an empty string with no prefix; otherwise the prefix goes in
        // front, e.g. ("5", "Total: ") gives "Total: 5".
        return TextUtils.isEmpty(msg) ? "" : defaultMsg + msg;
    }

    /**
     * TextView设置内容
     */
    public void setTextString(TextView view, String msg, String defaultMsg) {
        // Same rule as the String version, but the result is written to the view, clearing it when
        // msg is empty.
        if (TextUtils.isEmpty(msg)) {
            view.setText("");
        } else {
            view.setText(defaultMsg + msg);
        }
    }

    /**
     * Glide加载
     */
    public void setGlide(Object obj, ImageView view) {
        setGlide(obj, view, R.mipmap.place_img);
    }

    public void setGlide(Object obj, ImageView view, int imgId) {
        // Strings go through HtmlFormat.replaceBlank before loading and Integers load as resource
        // ids; any other type, null included, leaves the view untouched.
        if (obj instanceof String) {
            Glide.with(context)
                    .load(HtmlFormat.replaceBlank((String) obj))
                    .placeholder(imgId)
                    .error(R.mipmap.default_img)
                    .into(view);
        } else if (obj instanceof Integer) {
            Glide.with(context)
                    .load((Integer) obj)
                    .placeholder(imgId)
                    .error(R.mipmap.default_img)
                    .into(view);
        }
    }

    /**
     * 圆形加载
     */
    public void setGlideCircle(Object obj, ImageView view, BitmapTransformation bit) {
        // Same type dispatch as setGlide, adding the given transformation and always using
        // place_img as the placeholder.
        if (obj instanceof String) {
            Glide.with(context)
                    .load(HtmlFormat.replaceBlank((String) obj))
                    .transform(bit)
                    .placeholder(R.mipmap.place_img)
                    .error(R.mipmap.default_img)
                    .into(view);
        } else if (obj instanceof Integer) {
            Glide.with(context)
                    .load((Integer) obj)
                    .transform(bit)
                    .placeholder(R.mipmap.place_img)
                    .error(R.mipmap.default_img)
                    .into(view);
        }
    }

    /**
     * 监听从新加载
     */
    public void onLoadingEvent(BaseUtil.LoadingEvent loadingEvent) {
        // The listener stored here is what the retry hooks in showErrorLoadView and
        // showInterLoadView call.
        this.loadingEvent = loadingEvent;
    }

    /*
     * 选定选中的View
     */
    public void initLoadView(View view) {
        // Wraps the target view in the state helper and shows the loading state at once; every
        // other load-view method dereferences mLoadViewHelper and so depends on this call.
        mLoadViewHelper = new LoadViewHelper(new VaryViewHelperX(view));
        showLoadView();
    }

    public void showLoadView() {
        mLoadViewHelper.showLoading();
    }

    public void showErrorLoadView(String msg) {
        // The retry hook and plain error state are set first, then the error state is shown again
        // with the message.
        showErrorLoadView();
        mLoadViewHelper.showError(msg);
    }

    public void showErrorLoadView() {
        // A retry hook is set for both error states and the network error state; the empty
        // state gets none here. onLoadingEvent must have been called first, or the retry fails
        // on null.
        mLoadViewHelper.setOnRetryListener(new LoadViewHelper.OnReturnListener() {
            @Override
            public void OnReturn() { //回调 setLoadingReload() 去执行从新加载
                loadingEvent.setLoadingReload();
            }
        });
        mLoadViewHelper.showError();
    }

    public void showNoDataLoadView() {
        mLoadViewHelper.showEmpty();
    }

    public void showInterLoadView() {
        mLoadViewHelper.setOnRetryListener(new LoadViewHelper.OnReturnListener() {
            @Override
            public void OnReturn() {
                loadingEvent.setLoadingReload();
            }
        });
        mLoadViewHelper.showNetError();
    }

    public void closeLoadView() {
        // Returns the wrapped view to its normal content.
        mLoadViewHelper.restore();
    }


    /**
     * 对话框
     */
    public void initSVProgressHUD() {
        if (mSVProgressHUD == null) {
            // Built once, against whichever activity is latest at the first call; later calls keep
            // that instance even after the activity changes.
            mSVProgressHUD = new SVProgressHUD(ActivityLifecycleHelper.getLatestActivity());
        }
    }

    public void showLoadText(String msg) {
        showLoadText(msg, null);
    }

    public void showLoadText(String msg, SVProgressHUD.OnDismissListener listener) {
        initSVProgressHUD();
        // A null listener leaves any listener set by an earlier call in place.
        if (listener != null) {
            mSVProgressHUD.setOnDismissListener(listener);
        }
        mSVProgressHUD.showWithStatus(msg);
    }

    public SVProgressHUD getSVProgressHUD() {
        initSVProgressHUD();
        return mSVProgressHUD;
    }

    /**
     * 显示中的进度条不能关闭可以直接修改他的值避免重新创建
     */
    public void setShowText(String msg) {
        // The text is changed only while the HUD exists and is showing; otherwise the message is
        // dropped.
        if (isShowDialog()) {
            mSVProgressHUD.setText(msg);
        }
    }

    public void showProgress() {
        initSVProgressHUD();
        // Resetting to 0 before showing lets setProgressSpeed update again after an earlier run
        // reached the maximum.
        mSVProgressHUD.getProgressBar().setProgress(0);
        mSVProgressHUD.showWithProgress("进度 0%");
    }

    public void setProgressSpeed(int speed) {
        // Updates stop once progress equals the bar's maximum, so later values are ignored until
        // showProgress resets it; the HUD must already exist, since this method does not call
        // initSVProgressHUD.
        if (mSVProgressHUD.getProgressBar().getMax() != mSVProgressHUD.getProgressBar().getProgress()) {
            mSVProgressHUD.getProgressBar().setProgress(speed);
            mSVProgressHUD.setText("进度 " + speed + "%");
        }
    }

    public void showSuccessText(String msg) {
        showSuccessText(msg, null);
    }

    public void showSuccessText(String msg, SVProgressHUD.OnDismissListener listener) {
        initSVProgressHUD();
        if (listener != null) {
            mSVProgressHUD.setOnDismissListener(listener);
        }
        mSVProgressHUD.showSuccessWithStatus(msg);
    }

    public void showErrorText(String msg) {
        showErrorText(msg, null);
    }

    public void showErrorText(String msg, SVProgressHUD.OnDismissListener listener) {
        initSVProgressHUD();
        if (listener != null) {
            mSVProgressHUD.setOnDismissListener(listener);
        }
        mSVProgressHUD.showErrorWithStatus(msg);
    }

    public void showInfoText(String msg) {
        showInfoText(msg, null);
    }

    public void showInfoText(String msg, SVProgressHUD.OnDismissListener listener) {
        initSVProgressHUD();
        if (listener != null) {
            mSVProgressHUD.setOnDismissListener(listener);
        }
        mSVProgressHUD.showInfoWithStatus(msg);
    }

    public void closeDialog() {
        if (isShowDialog()) {
            // Dismisses only a showing HUD, so with no HUD or a hidden one this does nothing.
            mSVProgressHUD.dismiss();
        }
    }

    public boolean isShowDialog() {
        return (mSVProgressHUD != null && mSVProgressHUD.isShowing());
    }

    /**
     * 显示选择对话框居中
     */
    public void showAlertDialog(String msg, final DialogInterface.OnClickListener listener) {
        // The dialog is built for the latest tracked activity, and the listener handles the first
        // button only.
        NiftyDialogBuilder.getInstance(ActivityLifecycleHelper.getLatestActivity())
                .toDefault()
                .withMessage(msg)
                .setButton1Click(listener)
                .show();
    }

    /**
     * 显示加载提示框自定义地步显示
     */
    public void showAlertDialog(String buttonName, View view, final DialogInterface.OnClickListener listener) {
        // toDefault(false) and setCustomView put the given view in the dialog body, with one named
        // button.
        NiftyDialogBuilder.getInstance(ActivityLifecycleHelper.getLatestActivity())
                .toDefault(false)
                .setCustomView(view)
                .withButton1Text(buttonName)
                .setButton1Click(listener)
                .show();
    }

    /**
     * 显示选择对话框自定义颜色
     */
    public void showSurAlertDialog(String buttonName, final DialogInterface.OnClickListener listener, View v) {
        // This variant takes its activity from MyApplication.getActivity(), uses a fixed
        // background colour and a whole custom layout, and blocks cancelling by the back key and
        // by outside touches.
        NiftyDialogBuilder.getInstance(MyApplication.getInstance().getActivity())
                .withDialogBackgroundColor("#ee3737")
                .withButton1Text(buttonName)
                .setButton1Click(listener)
                .setAllCustomView(v)
                .isCancelable(false)
                .isCancelableOnTouchOutside(false)
                .show();
    }


    //RecycleView滚动到特定位置
    public void scrollRecycleViewTo(RecyclerView view, int position) {
        ((LinearLayoutManager)view.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }


    //本地加载
    public String getFromAssets(String fileName) {
        try {
            // Reads the named asset line by line and joins the lines with no separator, so a file
            // holding "a" and "b" on two lines returns "ab"; any exception is printed and an empty
            // string is returned.
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            bufReader.close();
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getVersion() {
        return "1.68";
    }

    public int getVersionCode() {
        return 68;
    }

    public interface LoadingEvent {
        /**
         * Implemented by BaseFragment and called from the retry buttons of the error and
         * network-error states.
         */
        void setLoadingReload();
    }
}
