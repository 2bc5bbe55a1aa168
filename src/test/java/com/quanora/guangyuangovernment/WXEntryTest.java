/*
 * Robolectric tests that start WXEntryActivity with the Intent extras WechatHandlerActivity reads,
 * then check its effects: the activity it started, whether it is finishing, and the toasts shown.
 * Phone.server() runs once before any test, and each test builds its activities through
 * fromWeChat.
 */
package com.quanora.guangyuangovernment;

import android.content.ComponentName;
import android.content.Intent;

import com.quanora.guangyuangovernment.activity.MainActivity;
import com.quanora.guangyuangovernment.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;
import stubserver.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WXEntryActivity started as WeChat starts it, with the stand-in's message types. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @BeforeClass
    public static void startServer() {
        Phone.server();
    }

    private static WXEntryActivity fromWeChat(String type, String extInfo) {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                WXEntryActivity.class));
        intent.putExtra(WechatHandlerActivity.EXTRA_MESSAGE_TYPE, type);
        // Leaving the extra out makes getStringExtra return null, and WechatHandlerActivity then
        // builds a WXMediaMessage whose mediaObject is null.
        if (extInfo != null) {
            intent.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, extInfo);
        }
        // setup() drives the activity through create, start and resume, so whatever onCreate does
        // with the message has already happened when the activity is returned.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void aMessageRequestFromWeChatOpensTheApp() {
        WXEntryActivity activity = fromWeChat(WechatHandlerActivity.TYPE_GET_MESSAGE, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMessageToShowToastsItsExtInfoAndOnlyThat() {
        WXEntryActivity activity = fromWeChat(WechatHandlerActivity.TYPE_SHOW_MESSAGE, "来自微信的消息");
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        fromWeChat(WechatHandlerActivity.TYPE_SHOW_MESSAGE, null);
        // Robolectric resets toasts between tests, so a count of 1 means the second show message,
        // which has no ext info, raised no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
