/*
 * Builds a centered vertical page on a white background holding an icon, a gray text and a retry
 * button, and, once build() runs, a 40 dp loading indicator above them. The with* setters only
 * store values and return this so calls chain; what shows is decided by setState, which build()
 * calls with the current state. setState toggles the indicator and passes that state's icon, text
 * and button label to show, so all four states reuse the same three child views. The retry button
 * forwards clicks to whatever OnRetryListener is set at click time.
 */
package com.welvatia.helper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One page for four states: loading (a spinning indicator and a text), empty, error and no
 * network (an icon, a text and a retry button). Configure it with the with* methods, call build()
 * once, then switch pages with setState. Texts set later show at the next setState.
 */
public class XHLoadingView extends LinearLayout {

    public enum LoadingState {
        STATE_LOADING, STATE_EMPTY, STATE_ERROR, STATE_NO_NET
    }

    public interface OnRetryListener {
        void onRetry();
    }

    private final ImageView mIconView;
    private final TextView mTextView;
    private final Button mRetryButton;
    private View mIndicatorView;

    /**
     * Starts as loading, so build() shows the loading page unless setState ran before it.
     */
    private LoadingState mState = LoadingState.STATE_LOADING;
    private OnRetryListener mOnRetryListener;

    private String mLoadingIcon;
    private String mLoadingText;
    private String mEmptyText;
    /**
     * Icon fields hold drawable resource ids; left at 0 they hide the icon for that state.
     */
    private int mEmptyIcon;
    /**
     * False unless enabled, so by default the empty page has no button.
     */
    private boolean mBtnEmptyEnable;
    private String mErrorText;
    private int mErrorIcon;
    private String mBtnErrorText;
    private String mNoNetText;
    private int mNoNetIcon;
    private String mBtnNoNetText;

    public XHLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);

        mIconView = new ImageView(context);
        addView(mIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(Color.parseColor("#999999"));
        mTextView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same 12 dp gap sits above the text and above the button.
        textParams.topMargin = dp(12);
        addView(mTextView, textParams);

        mRetryButton = new Button(context);
        // The listener is read when the button is clicked, not captured here, so
        // withOnRetryListener may be called after construction; with none set a click does
        // nothing.
        mRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry();
                }
            }
        });
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(12);
        addView(mRetryButton, buttonParams);
    }

    public XHLoadingView withLoadEmptyText(String text) {
        mEmptyText = text;
        return this;
    }

    public XHLoadingView withEmptyIcon(int resId) {
        mEmptyIcon = resId;
        return this;
    }

    /**
     * Whether the empty page shows the retry button, labelled like the error page's.
     */
    public XHLoadingView withBtnEmptyEnnable(boolean enable) {
        mBtnEmptyEnable = enable;
        return this;
    }

    public XHLoadingView withErrorIco(int resId) {
        mErrorIcon = resId;
        return this;
    }

    public XHLoadingView withLoadErrorText(String text) {
        mErrorText = text;
        return this;
    }

    public XHLoadingView withBtnErrorText(String text) {
        mBtnErrorText = text;
        return this;
    }

    public XHLoadingView withLoadNoNetworkText(String text) {
        mNoNetText = text;
        return this;
    }

    public XHLoadingView withNoNetIcon(int resId) {
        mNoNetIcon = resId;
        return this;
    }

    public XHLoadingView withBtnNoNetText(String text) {
        mBtnNoNetText = text;
        return this;
    }

    /**
     * The loading indicator by class name: "BallSpinFadeLoaderIndicator" draws a ring of fading
     * dots; any other name uses the platform spinner.
     */
    public XHLoadingView withLoadingIcon(String indicatorName) {
        mLoadingIcon = indicatorName;
        return this;
    }

    public XHLoadingView withLoadingText(String text) {
        mLoadingText = text;
        return this;
    }

    public XHLoadingView withOnRetryListener(OnRetryListener onRetryListener) {
        mOnRetryListener = onRetryListener;
        return this;
    }

    /**
     * Creates the loading indicator chosen with withLoadingIcon and shows the current state.
     */
    public XHLoadingView build() {
        // Removing the old indicator first keeps a second build() from stacking two indicators at
        // the top.
        if (mIndicatorView != null) {
            removeView(mIndicatorView);
        }
        // getSimpleName gives the bare class name, so withLoadingIcon must pass exactly that name;
        // null or any other value falls through to the ProgressBar.
        if (BallSpinFadeLoaderIndicator.class.getSimpleName().equals(mLoadingIcon)) {
            mIndicatorView = new BallSpinFadeLoaderIndicator(getContext());
        } else {
            mIndicatorView = new ProgressBar(getContext());
        }
        // Index 0 puts the indicator before the icon in this vertical layout; 40 dp at density
        // 2.75 is 110 + 0.5, cast to 110 px square.
        addView(mIndicatorView, 0, new LayoutParams(dp(40), dp(40)));
        setState(mState);
        return this;
    }

    public void setState(LoadingState state) {
        mState = state;
        boolean loading = state == LoadingState.STATE_LOADING;
        // Before build() there is no indicator yet, and setState still updates icon, text and
        // button.
        if (mIndicatorView != null) {
            mIndicatorView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        switch (state) {
            case STATE_LOADING:
                // Icon 0 and a null label leave only the indicator and the loading text visible.
                show(0, mLoadingText, null);
                break;
            case STATE_EMPTY:
                // The empty page borrows the error page's button label; if that label was never
                // set it is null and the button stays hidden even when enabled.
                show(mEmptyIcon, mEmptyText, mBtnEmptyEnable ? mBtnErrorText : null);
                break;
            case STATE_ERROR:
                show(mErrorIcon, mErrorText, mBtnErrorText);
                break;
            case STATE_NO_NET:
                show(mNoNetIcon, mNoNetText, mBtnNoNetText);
                break;
        }
    }

    public LoadingState getState() {
        return mState;
    }

    /**
     * A zero icon or a null button text hides that part.
     */
    private void show(int icon, String text, String buttonText) {
        if (icon == 0) {
            mIconView.setVisibility(View.GONE);
        } else {
            mIconView.setImageResource(icon);
            mIconView.setVisibility(View.VISIBLE);
        }
        // A text never configured is null here, and a TextView shows null as empty text.
        mTextView.setText(text);
        if (buttonText == null) {
            mRetryButton.setVisibility(View.GONE);
        } else {
            mRetryButton.setText(buttonText);
            mRetryButton.setVisibility(View.VISIBLE);
        }
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 13 dp at density 1.5 is 19.5,
        // plus 0.5 gives 20, where a plain cast would give 19.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Eight dots on a ring; the leading dot is full size and opaque and the ones behind it shrink
     * and fade, the lead going round once a second. It redraws itself only while it is drawn, so
     * it stops when hidden.
     */
    private static class BallSpinFadeLoaderIndicator extends View {

        private static final int DOTS = 8;
        private static final long PERIOD = 1000;

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BallSpinFadeLoaderIndicator(Context context) {
            super(context);
            mPaint.setColor(Color.parseColor("#999999"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Using the smaller side keeps the ring round in a non-square view; at 110 px the dot
            // radius is 11 and the ring radius 44, so each lead dot's outer edge touches the
            // middle of a side.
            float size = Math.min(getWidth(), getHeight());
            float dotRadius = size / 10;
            float ringRadius = size / 2 - dotRadius;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // phase is the fraction of the current second since boot, from 0 up to but not
            // including 1, so each frame advances the animation by wall time, not by frame count.
            float phase = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
            for (int i = 0; i < DOTS; i++) {
                // age is how far dot i trails the lead: adding 1 before % 1 keeps it non-negative,
                // since phase - i/8 can be as low as -7/8. At phase 0.3, dot 2 has age 0.05 and
                // leads, dot 1 has 0.175, dot 0 has 0.3 and dot 3 has 0.925, the oldest.
                float age = (phase - (float) i / DOTS + 1f) % 1f;
                // Angle 0 is at the top and, with sin for x and minus cos for y on a downward y
                // axis, angles grow clockwise, so the lead dot travels clockwise.
                double angle = 2 * Math.PI * i / DOTS;
                // Alpha falls from 255 at age 0 toward 76 as age nears 1, and the radius factor
                // from 1 toward 0.4.
                mPaint.setAlpha((int) (255 * (1f - 0.7f * age)));
                canvas.drawCircle(cx + ringRadius * (float) Math.sin(angle),
                        cy - ringRadius * (float) Math.cos(angle),
                        dotRadius * (1f - 0.6f * age), mPaint);
            }
            postInvalidateOnAnimation();
        }
    }
}
