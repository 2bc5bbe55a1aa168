/*
 * Settings screen that shows the cache size, the current font size level and whether an app update
 * is available, and reacts to taps on three rows. The cache row clears the cache after a short
 * delay, the font row cycles the stored level 0 to 3 in MyApplication, and the update row runs a
 * version check that reports its result. sendAsync fetches the server version and stores changeLog
 * and installUrl in fields, which handlerUpdate reads when it builds the UpdateManager dialog. The
 * check on opening passes showDif 0, so it only shows or hides the update marker.
 */
package com.quanora.guangyuangovernment.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.util.DataCleanManager;
import com.obdalor.library.util.NetworkUtils;
import com.obdalor.library.util.TwitterRestClient;
import com.obdalor.library.util.UpdateManager;
import com.orhanobut.logger.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    /**
     * Clickable rows in this order: clear cache, font size, check for update.
     */
    private LinearLayout setting1, setting2, setting3;
    /**
     * Holds the size text from DataCleanManager; onClick compares this text with "0K" to decide
     * whether there is anything to clear.
     */
    private TextView setting_cache;
    private TextView setting_font;
    /**
     * Made visible only when the server reports an install URL and a version different from the
     * installed one.
     */
    private View setting_update;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
    }

    @Override
    protected void onViewAnd() {
        initHeaderOther();
        // Runs before the listeners are set, because the row fields are null until assigned.
        assignViews();
        setting1.setOnClickListener(this);
        setting2.setOnClickListener(this);
        setting3.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        header_title.setText("设置");
        try {
            // If the size lookup throws, the label keeps whatever text the layout gave it.
            setting_cache.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getInitialFontSize(MyApplication.getInstance().getFontSize());
        // Silent check with showDif 0: on success only the update marker changes, and no toast or
        // dialog is shown.
        sendAsync(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.setting1:
                // A label of "0K" counts as an empty cache, so only a toast is shown and nothing
                // is cleared.
                if (TextUtils.equals("0K", setting_cache.getText().toString())) {
                    baseUtil.showToast("缓存已清除");
                } else {
                    baseUtil.showLoadText("清除缓存中..");
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DataCleanManager.clearAllCache(SettingActivity.this);
                            try {
                                setting_cache.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            baseUtil.closeDialog();
                        }
                    }, 1000);
                }
                break;
            case R.id.setting2:
                refreshUI();
                break;
            case R.id.setting3:
                // Explicit check with showDif 1, so every outcome is reported to the user.
                sendAsync(1);
                break;
            default:
                break;
        }
    }

    private void assignViews() {
        setting1 = (LinearLayout) findViewById(R.id.setting1);
        setting2 = (LinearLayout) findViewById(R.id.setting2);
        setting3 = (LinearLayout) findViewById(R.id.setting3);
        setting_cache = (TextView) findViewById(R.id.setting_cache);
        setting_font = (TextView) findViewById(R.id.setting_font);
        setting_update = findViewById(R.id.setting_update);
    }

    /**
     * Maps 0, 1 and 2 to small, medium and large; any other value, including 3, shows the largest
     * label.
     */
    private void getInitialFontSize(int fontSize) {
        if (fontSize == 0) {
            setting_font.setText("小");
        } else if (fontSize == 1) {
            setting_font.setText("中");
        } else if (fontSize == 2) {
            setting_font.setText("大");
        } else {
            setting_font.setText("最大");
        }
    }

    /**
     * Increments the stored level and wraps anything above 3 to 0, e.g. 3 becomes 4 and then 0, so
     * taps cycle 0→1→2→3→0; the value is saved before the label is refreshed.
     */
    private void refreshUI() {
        int fontsize = MyApplication.getInstance().getFontSize();
        fontsize++;
        if (fontsize > 3) {
            fontsize = 0;
        }
        MyApplication.getInstance().setFontSize(fontsize);
        getInitialFontSize(fontsize);
    }

    /**
     * Written by the success callback of sendAsync and read by handlerUpdate case 0; both stay
     * null until a response parses.
     */
    private String changeLog = null;
    private String installUrl = null;

    /**
     * 检查更新
     *
     * @param showDif 为 1 时提示检查结果并弹出更新
     */
    private void sendAsync(final int showDif) {
        // Without a network the network toast is shown even for the silent check made on opening.
        if (NetworkUtils.isNetAvailable(this)) {
            TwitterRestClient.geturl(
                    TwitterRestClient.BASE_URL + "WebApi.ashx?action=GetAppVer",
                    new RequestParams(),
                    new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (showDif == 1) {
                                Message.obtain(handlerUpdate, 1, "获取更新失败").sendToTarget();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Logger.d(responseString);
                            try {
                                // Expects a JSON object whose "Data" array holds at least one
                                // object with ChangeLog, Version and InstallUrl; a missing key or
                                // an empty array throws JSONException, handled below.
                                JSONObject object = new JSONObject(responseString).getJSONArray("Data")
                                        .getJSONObject(0);
                                changeLog = object.getString("ChangeLog");
                                String version = object.getString("Version");
                                installUrl = object.getString("InstallUrl");
                                // 与当前版本比较，显示更新
                                if (!TextUtils.isEmpty(installUrl)
                                        && !TextUtils.equals(version, baseUtil
                                        .getVersionCode() + "")) {
                                    // The download file name gets the current time in
                                    // milliseconds, so each run produces a different name.
                                    UpdateManager.versionName = "GuangYuan"
                                            + System.currentTimeMillis() + ".apk";
                                    setting_update.setVisibility(View.VISIBLE);
                                    if (showDif == 1) {
                                        // what 0 asks handlerUpdate to open the update dialog with
                                        // the stored URL and change log.
                                        Message.obtain(handlerUpdate, 0).sendToTarget();
                                    }
                                } else {
                                    setting_update.setVisibility(View.GONE);
                                    if (showDif == 1) {
                                        Message.obtain(handlerUpdate, 1, "当前最新版本")
                                                .sendToTarget();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (showDif == 1) {
                                    Message.obtain(handlerUpdate, 1, "获取更新失败").sendToTarget();
                                }
                            }
                        }
                    });
        } else {
            baseUtil.showToastNet();
        }
    }

    /**
     * what 0 builds an UpdateManager from the fields set by sendAsync and passes this handler on;
     * what 1 shows msg.obj as a toast when it is not null.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerUpdate = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    (new UpdateManager(SettingActivity.this, installUrl, changeLog,
                            handlerUpdate)).checkUpdateInfo();
                    break;
                case 1:
                    if (msg.obj != null) {
                        baseUtil.showToast(msg.obj + "");
                    }
                    break;
            }
        }

    };

    @Override
    public void setLoadingReload() {

    }
}
