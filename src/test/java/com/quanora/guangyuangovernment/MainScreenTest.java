/*
 * Drives the main screen under Robolectric and checks what each control leads to. start() builds a
 * fresh MainActivity for every test. Each test clicks the toolbar, drawer rows, search view, logo,
 * bottom tabs or back key through Phone, then checks the activity or intent started next, the
 * texts on screen, or the list and pager positions. Each getNextStartedActivity read takes one
 * queued intent off the queue, so every click that starts something is followed by exactly one
 * read before the next click. slide() and relayout() advance the looper or re-lay views so drawer
 * animation and scroll positions have settled before an assert.
 */
package com.quanora.guangyuangovernment;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TabWidget;

import com.quanora.guangyuangovernment.activity.AboutActivity;
import com.quanora.guangyuangovernment.activity.MainActivity;
import com.quanora.guangyuangovernment.activity.MyCollectionActivity;
import com.quanora.guangyuangovernment.activity.SearchActivity;
import com.quanora.guangyuangovernment.activity.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Rebuilt before every test by start(), so no activity state carries from one test to the
     * next.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        // Runs once for the whole class, before any activity is built; the per-test setup only
        // settles on top of it.
        Phone.server();
    }

    @Before
    public void start() {
        // setup() walks the activity through create, start, resume and visible, so its views exist
        // and are attached before they are searched.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called after building and before any test looks at a view, so the work the activity
        // queued at start-up has run.
        Phone.settle();
    }

    /** The drawer slides as the window is drawn. */
    private void slide() {
        // Ten steps of 100 ms advance the main looper by one second in all. The decor view is
        // drawn after each step so the drawer animation gets frames to move.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            main.getWindow().getDecorView().draw(new Canvas());
        }
    }

    private static void relayout(View view) {
        // Re-measures with EXACTLY specs at the view's current size and lays it out at its current
        // bounds. Nothing changes size, but a RecyclerView applies a pending scrollToPosition
        // during this pass. Without it, findFirstVisibleItemPosition would still report the old
        // position.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private String nextStarted() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Returns null when nothing was started. For an implicit intent with no component, such as
        // a chooser, it returns the action. Otherwise it returns the started class name, so one
        // string can be compared in either case.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void drawerToggleOpensTheFourItems() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The navigation icon is an ImageButton child of the toolbar with no id to look it up by,
        // so every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                Phone.click(toolbar.getChildAt(i));
            }
        }
        slide();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView items = (RecyclerView) main.findViewById(R.id.drawer_recyclerView);
        // The rows are then tapped by index 0 to 3, so the asserts below depend on the adapter
        // keeping these four labels in that order.
        assertTrue(Phone.texts(main).containsAll(Arrays.asList("我的收藏", "推荐给朋友", "设置", "关于我们")));
        Phone.click(items.getChildAt(0));
        assertEquals(MyCollectionActivity.class.getName(), nextStarted());
        Phone.click(items.getChildAt(1));
        // The second row starts a chooser; the share intent it wraps sits in EXTRA_INTENT and
        // carries the text checked below.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("广元市政府客户端"));
        Phone.click(items.getChildAt(2));
        assertEquals(SettingActivity.class.getName(), nextStarted());
        Phone.click(items.getChildAt(3));
        assertEquals(AboutActivity.class.getName(), nextStarted());
        // Once its animation has time to run, the drawer must be closed again after the last row
        // is tapped.
        slide();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void searchIconAndLogoOpenTheirTargets() {
        Phone.click(main.findViewById(R.id.search_view));
        assertEquals(SearchActivity.class.getName(), nextStarted());
        Phone.click(main.findViewById(R.id.top_logo));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.gov.cn/zhuanti/100zhounian/index.htm", link.getDataString());
    }

    @Test
    public void bottomTabsSwitchAndRetappingHomeGoesToFirstPage() {
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        // Exactly three bottom tabs. They are visited as 2, 1, 0, and each page is recognised by a
        // text it shows.
        assertEquals(3, tabs.getTabCount());
        Phone.click(tabs.getChildTabViewAt(2));
        assertTrue(Phone.texts(main).toString(), Phone.texts(main).contains("政务公开"));
        Phone.click(tabs.getChildTabViewAt(1));
        assertTrue(Phone.texts(main).toString(), Phone.texts(main).contains("政府领导"));
        Phone.click(tabs.getChildTabViewAt(0));
        assertTrue(Phone.texts(main).toString(), Phone.texts(main).contains("更多"));
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recyclerView);
        LinearLayoutManager rows = (LinearLayoutManager) home.getLayoutManager();
        // Scrolling to position 8 and relaying makes the first visible row positive. That way the
        // later 0 proves the home-tab tap scrolled back.
        home.scrollToPosition(8);
        relayout(home);
        assertTrue(rows.findFirstVisibleItemPosition() > 0);
        Phone.click(tabs.getChildTabViewAt(0));
        relayout(home);
        assertEquals(0, rows.findFirstVisibleItemPosition());
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        TabLayout subTabs = (TabLayout) main.findViewById(R.id.tab_layout);
        // The TabLayout's first child is the strip holding its tab views. Clicking index 3 of the
        // strip moves the pager to page 3, and another home-tab tap must bring it back to page 0.
        Phone.click(((ViewGroup) subTabs.getChildAt(0)).getChildAt(3));
        assertEquals(3, pager.getCurrentItem());
        Phone.click(tabs.getChildTabViewAt(0));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        // The first back press only shows the toast and keeps the activity. The second press,
        // right after, finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
