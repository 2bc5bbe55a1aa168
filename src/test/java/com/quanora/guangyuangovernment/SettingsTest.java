/*
 * Checks SettingActivity's cache size, cache clearing and font size cycle, and the drawer's about
 * and share rows, under Robolectric against the stub server. Screens are reached either through
 * tapDrawer, which starts the home screen and clicks a drawer row by its title, or by building
 * SettingActivity directly. The font test reads the value that MyApplication keeps.
 */
package com.quanora.guangyuangovernment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quanora.guangyuangovernment.activity.MainActivity;
import com.quanora.guangyuangovernment.activity.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's 设置, 关于我们 and 推荐给朋友. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startServer() {
        Phone.server();
    }

    /** Starts the app and taps the drawer row with this label. */
    static MainActivity tapDrawer(String label) {
        // Only the drawer's attached children are searched, and each must carry a title view.
        // UpdateTest also uses this through its package-private access.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        RecyclerView drawer = main.findViewById(R.id.drawer_recyclerView);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.title);
            if (label.equals(title.getText().toString())) {
                Phone.click(drawer.getChildAt(i));
                return main;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheCacheSizeAndClearingEmptiesTheCache() throws Exception {
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        File dir = new File(cacheDir, "pages");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "page.html"))) {
            // 3072 bytes inside a subdirectory must read as 3KB, so nested files are counted.
            out.write(new byte[3 * 1024]);
        }
        // opened as the drawer opens it, without the home screen, whose images may land in the cache meanwhile
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Phone.settle();
        assertEquals("3KB", text(activity, R.id.setting_cache));

        Phone.click(activity.findViewById(R.id.setting1));
        // The clearing dialog is up right after the tap and gone once the main looper has run a
        // second ahead, so it closes from a delayed post. Afterwards the cache reads 0K, and even
        // the subdirectory is gone.
        assertTrue(activity.baseUtil.isShowDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.baseUtil.isShowDialog());
        assertEquals("0K", text(activity, R.id.setting_cache));
        assertEquals(0, cacheDir.list().length);

        // Clearing an already empty cache still confirms with a toast.
        Phone.click(activity.findViewById(R.id.setting1));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFontSizeCyclesAndIsKeptForTheArticleScreen() throws Exception {
        SettingActivity activity = Phone.follow(tapDrawer("设置"));
        assertEquals("中", text(activity, R.id.setting_font));
        String[] cycle = {"大", "最大", "小", "中", "大"};
        // Each tap moves one step and stores (i + 2) % 4, so 0 is 小, 1 is 中, 2 is 大 and 3 is 最大,
        // wrapping from 3 to 0. Starting from 中, the taps store 2, 3, 0, 1, 2.
        for (int i = 0; i < cycle.length; i++) {
            Phone.click(activity.findViewById(R.id.setting2));
            assertEquals(cycle[i], text(activity, R.id.setting_font));
            assertEquals((i + 2) % 4, MyApplication.getInstance().getFontSize());
        }
        // A fresh SettingActivity shows 大, so the size outlives the screen that set it.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("大", text(again, R.id.setting_font));
    }

    @Test
    public void aboutShowsTheTitleAndVersion() throws Exception {
        List<String> texts = Phone.texts(Phone.follow(tapDrawer("关于我们")));
        assertTrue(texts.toString(), texts.contains("关于我们"));
        assertTrue(texts.toString(), texts.contains("当前版本:1.68"));
    }

    @Test
    public void sharingTheAppOffersItsNameTextAndLink() {
        MainActivity main = tapDrawer("推荐给朋友");
        // Sharing starts a chooser around an ACTION_SEND intent. Its text begins with the app name
        // line and ends with the link on its own line.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("广元市政府客户端", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("广元市政府客户端\n广元市人民政府客户端是由"));
        assertTrue(text, text.endsWith("\nhttp://share.example/app"));
    }
}
