// Stand-in for the ShareSDK WeChat utils' WechatHandlerActivity: the activity WeChat starts to
// hand a message to the app. It reads the message from the starting Intent, passes it on, and
// finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The starting Intent carries {@link #EXTRA_MESSAGE_TYPE} ({@link #TYPE_GET_MESSAGE} or
 * {@link #TYPE_SHOW_MESSAGE}) and, optionally, {@link #EXTRA_EXT_INFO}, the custom information of
 * a WXAppExtendObject. For example:
 * am start -n PACKAGE/.wxapi.WXEntryActivity --es cn.sharesdk.wechat.MESSAGE_TYPE show
 * --es cn.sharesdk.wechat.EXT_INFO hello
 */
public class WechatHandlerActivity extends Activity {

    public static final String EXTRA_MESSAGE_TYPE = "cn.sharesdk.wechat.MESSAGE_TYPE";
    public static final String EXTRA_EXT_INFO = "cn.sharesdk.wechat.EXT_INFO";

    /** WeChat asks the app for a message (the app was picked from WeChat's tools). */
    public static final String TYPE_GET_MESSAGE = "get";
    /** WeChat hands the app a message to show. */
    public static final String TYPE_SHOW_MESSAGE = "show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        String extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
        WXMediaMessage message = new WXMediaMessage(
                extInfo == null ? null : new WXAppExtendObject(extInfo));
        if (TYPE_GET_MESSAGE.equals(type)) {
            onGetMessageFromWXReq(message);
        } else if (TYPE_SHOW_MESSAGE.equals(type)) {
            onShowMessageFromWXReq(message);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
