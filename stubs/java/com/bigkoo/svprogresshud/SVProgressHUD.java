// Stand-in for the SVProgressHUD library's SVProgressHUD: a small dark box in a dialog over the
// given activity, showing a spinner, a progress bar or a success/error/info mark with a text.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    /** How long the success, error and info boxes stay before they dismiss themselves. */
    private static final long AUTO_DISMISS_MS = 1000;

    private final Context mContext;
    private final Dialog mDialog;
    private final ProgressBar mSpinner;
    private final ProgressBar mProgressBar;
    private final TextView mMark;
    private final TextView mText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private OnDismissListener mOnDismissListener;

    public SVProgressHUD(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        mSpinner = new ProgressBar(context);
        box.addView(mSpinner);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        box.addView(mProgressBar, new LinearLayout.LayoutParams((int) (160 * density), ViewGroup.LayoutParams.WRAP_CONTENT));

        mMark = new TextView(context);
        mMark.setTextColor(Color.WHITE);
        mMark.setTextSize(32);
        box.addView(mMark);

        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding(0, padding / 2, 0, 0);
        box.addView(mText);

        // This stub shows the box in a Dialog of its own, while the library adds its view to the
        // activity's content view; so here it can fail to show when the context is not an
        // activity.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(box);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHandler.removeCallbacks(mDismissRunnable);
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(SVProgressHUD.this);
                }
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /** A spinner with the text, shown until dismiss(). */
    public void showWithStatus(String status) {
        show(mSpinner, null, status);
    }

    /** The horizontal progress bar (see getProgressBar) with the text, shown until dismiss(). */
    public void showWithProgress(String status) {
        show(mProgressBar, null, status);
    }

    public void showSuccessWithStatus(String status) {
        showBriefly("\u2714", status);
    }

    public void showErrorWithStatus(String status) {
        showBriefly("\u2716", status);
    }

    public void showInfoWithStatus(String status) {
        showBriefly("\u2139", status);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * This stub returns a plain horizontal ProgressBar, whereas the library returns its own
     * circular progress view.
     */
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mHandler.removeCallbacks(mDismissRunnable);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void showBriefly(String mark, String status) {
        show(mMark, mark, status);
        mHandler.postDelayed(mDismissRunnable, AUTO_DISMISS_MS);
    }

    /** Shows one of the spinner, the progress bar or the mark, and the text. */
    private void show(View indicator, String mark, String status) {
        mHandler.removeCallbacks(mDismissRunnable);
        mSpinner.setVisibility(indicator == mSpinner ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(indicator == mProgressBar ? View.VISIBLE : View.GONE);
        mMark.setVisibility(indicator == mMark ? View.VISIBLE : View.GONE);
        mMark.setText(mark);
        mText.setText(status);
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            // a finishing activity has no window left to show a dialog on
            return;
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public interface OnDismissListener {
        void onDismiss(SVProgressHUD hud);
    }
}
