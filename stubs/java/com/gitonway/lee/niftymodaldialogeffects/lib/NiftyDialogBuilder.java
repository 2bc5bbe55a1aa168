// Stand-in for the niftydialogeffects library's NiftyDialogBuilder, in the fork this app uses: a
// dialog built in code with a title, a message, a custom view area and two buttons, filled
// through chained calls. getInstance gives the same dialog again for the same context, so a
// button handler can turn the shown dialog into the next one.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class NiftyDialogBuilder extends Dialog {

    private static final String DEFAULT_BACKGROUND = "#FFFFFFFF";
    private static WeakReference<NiftyDialogBuilder> sInstance;

    private final Context mOwner;
    private final float mDensity;
    private final GradientDrawable mBackground;
    private final TextView mTitle;
    private final TextView mMessage;
    private final FrameLayout mCustomPanel;
    private final FrameLayout mAllCustomPanel;
    private final Button mButton1;
    private final Button mButton2;
    private DialogInterface.OnClickListener mButton1Click;
    private DialogInterface.OnClickListener mButton2Click;

    /**
     * The dialog last made for this context, or a new one when the context differs.
     */
    public static NiftyDialogBuilder getInstance(Context context) {
        NiftyDialogBuilder instance = sInstance == null ? null : sInstance.get();
        if (instance == null || instance.mOwner != context) {
            instance = new NiftyDialogBuilder(context);
            sInstance = new WeakReference<>(instance);
        }
        return instance;
    }

    public NiftyDialogBuilder(Context context) {
        super(context);
        mOwner = context;
        mDensity = context.getResources().getDisplayMetrics().density;
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(dp(280));
        mBackground = new GradientDrawable();
        mBackground.setCornerRadius(dp(4));
        root.setBackground(mBackground);

        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setPadding(padding, padding, padding, 0);
        root.addView(mTitle);

        mMessage = new TextView(context);
        mMessage.setTextSize(15);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setPadding(padding, padding, padding, 0);
        root.addView(mMessage);

        mCustomPanel = new FrameLayout(context);
        mCustomPanel.setPadding(padding, padding, padding, 0);
        root.addView(mCustomPanel);

        mAllCustomPanel = new FrameLayout(context);
        root.addView(mAllCustomPanel);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        mButton2 = new Button(context);
        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(mButton2Click, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        buttons.addView(mButton2);
        mButton1 = new Button(context);
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(mButton1Click, DialogInterface.BUTTON_POSITIVE);
            }
        });
        buttons.addView(mButton1);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        toDefault();
    }

    private int dp(int value) {
        return (int) (value * mDensity);
    }

    /** A button without a handler just closes the dialog. */
    private void onButtonClick(DialogInterface.OnClickListener listener, int which) {
        if (listener == null) {
            dismiss();
        } else {
            listener.onClick(this, which);
        }
    }

    /** Clears everything set before; the dialog can then be closed with back or an outside tap. */
    public NiftyDialogBuilder toDefault() {
        return toDefault(true);
    }

    /**
     * Clears the title, message, custom views, background colour and button handlers and texts
     * left from an earlier use. cancelable tells whether back or an outside tap closes the dialog;
     * the download dialogs pass false so that only their cancel button stops the download.
     */
    public NiftyDialogBuilder toDefault(boolean cancelable) {
        mTitle.setText(null);
        mTitle.setVisibility(View.GONE);
        mMessage.setText(null);
        mMessage.setVisibility(View.GONE);
        mCustomPanel.removeAllViews();
        mCustomPanel.setVisibility(View.GONE);
        mAllCustomPanel.removeAllViews();
        mAllCustomPanel.setVisibility(View.GONE);
        mBackground.setColor(Color.parseColor(DEFAULT_BACKGROUND));
        mButton1.setText("确定");
        mButton1Click = null;
        mButton2.setText("取消");
        mButton2.setVisibility(View.GONE);
        mButton2Click = null;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder withTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        mButton1.setText(text);
        return this;
    }

    public NiftyDialogBuilder withDialogBackgroundColor(String colorString) {
        mBackground.setColor(Color.parseColor(colorString));
        return this;
    }

    /** Called with (this dialog, DialogInterface.BUTTON_POSITIVE) when button 1 is tapped. */
    public NiftyDialogBuilder setButton1Click(DialogInterface.OnClickListener listener) {
        mButton1Click = listener;
        return this;
    }

    /** Shows button 2 ("取消"); called with (this dialog, DialogInterface.BUTTON_NEGATIVE). */
    public NiftyDialogBuilder setButton2Click(DialogInterface.OnClickListener listener) {
        mButton2Click = listener;
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    /** Puts view under the title and message. */
    public NiftyDialogBuilder setCustomView(View view) {
        putView(mCustomPanel, view);
        return this;
    }

    /** Puts view in place of the title, message and custom view; the buttons stay. */
    public NiftyDialogBuilder setAllCustomView(View view) {
        mTitle.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mCustomPanel.setVisibility(View.GONE);
        putView(mAllCustomPanel, view);
        return this;
    }

    private void putView(FrameLayout panel, View view) {
        panel.removeAllViews();
        // a view shown by an earlier dialog is taken out of it first
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        panel.addView(view);
        panel.setVisibility(View.VISIBLE);
    }

    public NiftyDialogBuilder isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }
}
