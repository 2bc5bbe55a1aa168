/*
 * Robolectric tests of the 首页 tab on a tall screen, so whole lists are laid out. Each test starts
 * a fresh MainActivity and finds the sub-tab on show through the child fragment whose user-visible
 * hint is set. It drives that sub-tab by tapping shown texts, pulling the list and loading more
 * pages. The feeds are checked against the stub server's data, including lists cached at an
 * earlier start and shown later while offline or during maintenance. Started intents are read from
 * the activity's shadow, and changes to server data are made under the server's lock and restored
 * in finally.
 */
package com.quanora.guangyuangovernment;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obdalor.library.util.TwitterRestClient;
import com.quanora.guangyuangovernment.activity.MainActivity;
import com.quanora.guangyuangovernment.activity.NewsByIdActivity;
import com.quanora.guangyuangovernment.activity.NewsListActivity;
import com.quanora.guangyuangovernment.activity.NewsOnlineInterActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Phone;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 首页 tab: the home page, its sub-tab feeds, and their cache and error states. A tall screen shows whole lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class HomeTabTest {

    /**
     * Set by start() and read by page(), subTab() and next(), so each test calls start() before
     * any of them.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        Phone.server();
    }

    /**
     * Maintenance is switched off after every test, so one that fails mid-way does not leave the
     * server refusing requests in the next test.
     */
    @After
    public void end() {
        Phone.server().setMaintenance(false);
    }

    /**
     * The controller is returned so a test can pause, stop and destroy the activity before
     * starting another; that is how cached lists reach the next start.
     */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Phone.settle();
        return controller;
    }

    /** The view of the 首页 sub-tab on show. */
    private View page() {
        Fragment host = main.getSupportFragmentManager().findFragmentByTag("首页");
        // Several child fragments may be attached at once; the current one is the one whose
        // user-visible hint is set and whose view exists.
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page on show");
    }

    /**
     * The TabLayout's first child is its strip of tab views, so index 0 is 首页 and 1 to 6 are the
     * feeds after it.
     */
    private void subTab(int index) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        Phone.click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    /**
     * Collects the trimmed texts of shown TextViews, depth first. Children of a hidden group are
     * still visited, but isShown() is false for them, so they add nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Gives the first match in depth-first order, or null when no shown TextView has that text.
     */
    private static TextView find(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text's row, tab or link: the nearest clickable view holding it. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " not on screen: " + texts(root), view);
        // The climb stops at the first view that isClickable; if the text is missing, the
        // assertion above lists every text on screen.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        Phone.click(view);
    }

    /**
     * The intent is checked by its target class name before the caller reads its extras.
     */
    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Pulls the list down from its middle (the banner keeps its own touches). */
    private static void pull(View list) {
        // Starting at half the list's height keeps the touch off the banner. The finger moves 800
        // px down in steps of 50, which is 17 move events, and lifts at top + 800.
        int top = list.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, top, 0));
        for (int y = top; y <= top + 800; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, top + 800, 0));
        Phone.settle();
    }

    @Test
    public void homePageShowsBannerNoticesAndSectionsTurnsAndRefreshes() {
        // The home page shows its section headings, items and 更多 links. The banner starts on the
        // first slide with three indicator points, and after 5 seconds of main-looper time it
        // shows the second slide.
        start();
        View page = page();
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("广元要闻", "新闻发布会", "政府文件", "信息公开",
                "部门动态", "县区动态", "在线访谈", "更多", "广元市防汛减灾新闻发布会", "市发改委召开重点项目推进会",
                "利州区启动城市更新行动", "市交通运输局局长谈城市公交优化", "2018-06-20")));
        TextView bannerTitle = (TextView) page.findViewById(R.id.convenientBanner_text);
        assertEquals("市政府召开第十二次常务会议", bannerTitle.getText().toString());
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.convenientBanner_point)).getChildCount());
        assertTrue(texts.toString(), texts.contains("广元市防汛减灾新闻发布会"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("我市全面部署防汛减灾工作", bannerTitle.getText().toString());

        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        // The requests counted in TwitterRestClient.handleList must grow by at least nine after
        // the pull, and the page keeps its content meanwhile.
        int requests = TwitterRestClient.handleList.size();
        pull(list);
        assertTrue(TwitterRestClient.handleList.size() >= requests + 9);
        assertTrue(texts(page).containsAll(Arrays.asList("下拉刷新", "在线访谈", "广元市防汛减灾新闻发布会")));
    }

    /**
     * Taps on the first banner slide, the first marquee notice, a press-conference item, an
     * interview item and each section's 更多 button each start one activity. The intents carry the
     * ArticID and NewsType, the interview's Oid, or the list title plus a section key (id, kid,
     * did or gid).
     */
    @Test
    public void homePageTapsOpenArticlesInterviewsAndLists() {
        start();
        View page = page();
        ViewPager slides = (ViewPager) ((ViewGroup) page.findViewById(R.id.convenientBanner1)).getChildAt(0);
        Phone.click(slides.getChildAt(0));
        Intent intent = next(NewsByIdActivity.class);
        assertEquals("1001", intent.getStringExtra("ArticID"));
        assertEquals(1, intent.getIntExtra("NewsType", 0));

        Phone.click(((ViewGroup) page.findViewById(R.id.marqueeView)).getChildAt(0));
        assertEquals("1002", next(NewsByIdActivity.class).getStringExtra("ArticID"));

        tap(page, "广元市防汛减灾新闻发布会");
        intent = next(NewsByIdActivity.class);
        assertEquals("5000101", intent.getStringExtra("ArticID"));
        assertEquals(2, intent.getIntExtra("NewsType", 0));

        tap(page, "市交通运输局局长谈城市公交优化");
        assertEquals("3231", next(NewsOnlineInterActivity.class).getStringExtra("Oid"));

        String[][] more = {{"广元要闻", "id", "20160708142414442"}, {"政府文件", "kid", "50003,50004,50005,50006,50008"},
                {"县区动态", "did", "2"}, {"在线访谈", "gid", "001"}};
        for (String[] section : more) {
            View header = find(page, section[0]);
            // The climb to the heading's header_view ancestor scopes the lookup, since every
            // section's button has the same R.id.more.
            while (header.getId() != R.id.header_view) {
                header = (View) header.getParent();
            }
            Phone.click(header.findViewById(R.id.more));
            intent = next(NewsListActivity.class);
            assertEquals(section[0], intent.getStringExtra("title"));
            assertEquals(section[2], intent.getStringExtra(section[1]));
        }
    }

    /** Each sub-tab after 首页: {tab, inner tab, a title shown, the title tapped, its ArticID, NewsType}. */
    private static final String[][] FEEDS = {
            {"1", "", "印象广元：昭化古城千年风韵", "印象广元：剑门关雄奇天下", "1201", "1"},
            {"2", "", "广元脱贫攻坚工作取得阶段性成效", "广元要闻简讯（1）", "1101", "1"},
            {"2", "部门动态", "市教育局部署高考保障工作", "市发改委召开重点项目推进会", "2001", "1"},
            {"2", "区县动态", "昭化区举办古城文化旅游节", "利州区启动城市更新行动", "2101", "1"},
            {"3", "", "广元市防汛减灾新闻发布会", "我市全面部署防汛减灾工作", "1002", "1"},
            {"4", "", "优化营商环境新闻发布会", "广元市防汛减灾新闻发布会", "5000101", "2"},
            {"5", "", "唐家河生态旅游线路推介", "广元温泉康养产业发展规划发布", "1303", "1"},
            {"6", "", "广元经济技术开发区招商引资推介会举行", "我市优化营商环境十条措施出台", "1402", "1"},
    };

    /**
     * For each FEEDS row, this switches sub-tab, taps the inner tab when one is named, and checks
     * that the listed title is shown. With tapRows it also taps the second title and checks the
     * started intent's ArticID and NewsType, so the same walk serves both the online checks and
     * the cache checks.
     */
    private void visitFeeds(boolean tapRows) {
        for (String[] feed : FEEDS) {
            subTab(Integer.parseInt(feed[0]));
            if (!feed[1].isEmpty()) {
                tap(page(), feed[1]);
            }
            assertTrue(feed[2] + " " + texts(page()), texts(page()).contains(feed[2]));
            if (tapRows) {
                tap(page(), feed[3]);
                Intent intent = next(NewsByIdActivity.class);
                assertEquals(feed[4], intent.getStringExtra("ArticID"));
                assertEquals(Integer.parseInt(feed[5]), intent.getIntExtra("NewsType", 0));
            }
        }
    }

    @Test
    public void everyFeedShowsItsItemsAndOpensTheArticle() {
        start();
        visitFeeds(true);
        // Sub-tabs 5 and 6 each show a banner of their own, with a first title that differs from
        // the home page's.
        subTab(5);
        assertEquals("曾家山避暑康养季正式启动", ((TextView) page().findViewById(R.id.convenientBanner_text)).getText().toString());
        subTab(6);
        assertEquals("广元经济技术开发区招商引资推介会举行", ((TextView) page().findViewById(R.id.convenientBanner_text)).getText().toString());
    }

    /**
     * Sub-tab 2 shows 15 rows. One load-more adds the remaining 3 for 18, and a second finds
     * nothing, keeps 18 and shows 没有更多了. A pull refresh goes back to the first 15 and clears that
     * footer. The 部门动态 list is already complete, so it shows the footer at once, and an idle
     * scroll sends no request.
     */
    @Test
    public void pagingLoadsFifteenAPageAndStopsAtAShortPage() {
        start();
        subTab(2);
        assertEquals(15, rows());
        assertFalse(texts(page()).contains("没有更多了"));
        loadMore();
        assertEquals(18, rows());
        loadMore();
        assertEquals(18, rows());
        assertTrue(texts(page()).contains("没有更多了"));
        pull(list());
        assertEquals(15, rows());
        assertFalse(texts(page()).contains("没有更多了"));

        tap(page(), "部门动态");
        assertTrue(texts(page()).contains("没有更多了"));
        int requests = TwitterRestClient.handleList.size();
        ((RecyclerView) page().findViewById(R.id.recyclerView)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(requests, TwitterRestClient.handleList.size());
    }

    @Test
    public void cacheIsShownAtTheNextStartWithoutNetwork() {
        // A first online start fills the cache. An offline start then shows the no-network toast
        // and the cached home page, without the 网络异常 view. An online start visits every feed so
        // each first page is cached, and a last offline start must show each feed from that cache.
        start().pause().stop().destroy();
        Phone.online(false);
        ActivityController<MainActivity> first = start();
        assertTrue(ShadowToast.showedToast("没有网络连接，请检查网络"));
        List<String> texts = texts(page());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("市政府召开第十二次常务会议", "在线访谈",
                "广元市防汛减灾新闻发布会")));
        assertFalse(texts.contains("网络异常"));
        first.pause().stop().destroy();
        Phone.online(true);
        ActivityController<MainActivity> second = start();
        visitFeeds(false);
        second.pause().stop().destroy();
        Phone.online(false);
        start();
        visitFeeds(false);
    }

    @Test
    public void aFailedRefreshLeavesTheCachedListAndALoadMoreAddsNoCopies() {
        // Visiting every feed online caches each of their lists for the next start.
        ActivityController<MainActivity> first = start();
        visitFeeds(false);
        first.pause().stop().destroy();
        // At the next start the server refuses every request: the cached lists stay, without the error view.
        Phone.server().setMaintenance(true);
        start();
        String[][] cached = {{"2", "部门动态", "市发改委召开重点项目推进会"}, {"2", "区县动态", "利州区启动城市更新行动"},
                {"4", "", "优化营商环境新闻发布会"}};
        for (String[] feed : cached) {
            subTab(Integer.parseInt(feed[0]));
            if (!feed[1].isEmpty()) {
                tap(page(), feed[1]);
            }
            List<String> texts = texts(page());
            assertTrue(texts.toString(), texts.contains(feed[2]) && !texts.contains("点击重试"));
        }
        // A load-more on the cached 信息公开 list asks the server, not the cache again.
        int rows = rows();
        loadMore();
        assertEquals(rows, rows());
    }

    @Test
    public void noNetworkShowsItsView() {
        // Offline, both the home page and sub-tab 3 show the 网络异常 view with 点击重试.
        Phone.online(false);
        start();
        assertTrue(texts(page()).containsAll(Arrays.asList("网络异常", "点击重试")));
        subTab(3);
        assertTrue(texts(page()).containsAll(Arrays.asList("网络异常", "点击重试")));
    }

    @Test
    public void resultFalseShowsItsMessageAndTheRetryLoadsAgain() {
        // During maintenance the start shows the server's message StubServer.MAINTENANCE as a
        // toast, along with the 加载失败 view. Once maintenance ends, tapping 点击重试 loads the page.
        Phone.server().setMaintenance(true);
        start();
        assertTrue(ShadowToast.showedToast(StubServer.MAINTENANCE));
        assertTrue(texts(page()).containsAll(Arrays.asList("加载失败", "点击重试")));
        Phone.server().setMaintenance(false);
        tap(page(), "点击重试");
        assertTrue(texts(page()).containsAll(Arrays.asList("在线访谈", "广元市防汛减灾新闻发布会")));
    }

    /** Shows the paged feeds once, so that their first pages are cached for the next start. */
    private void cacheFeeds() {
        ActivityController<MainActivity> first = start();
        // Sub-tabs 2, 3, 5 and 6 are the paged feeds; opening each one fetches its first page.
        for (int tab : new int[]{2, 3, 5, 6}) {
            subTab(tab);
        }
        first.pause().stop().destroy();
    }

    private XRecyclerView list() {
        return (XRecyclerView) page().findViewById(R.id.recyclerView);
    }

    /**
     * Rows of the current sub-tab's list, less its header rows and the one footer row.
     */
    private int rows() {
        return list().getAdapter().getItemCount() - list().getHeadersCount() - 1;
    }

    private void loadMore() {
        Phone.loadMore(list());
    }

    @Test
    public void aLoadMoreWithoutNetworkAsksForTheSamePageAgain() {
        JsonArray kept = Phone.server().data().getAsJsonArray("notices");
        // A copy is swapped in rather than the original being edited, so putting kept back
        // restores the data exactly. The 16 extra notices, ids 4100 to 4115, give sub-tab 3 a
        // second page.
        JsonArray notices = new JsonArray();
        notices.addAll(kept);
        synchronized (Phone.server()) {
            Phone.server().data().add("notices", notices);
            for (int i = 0; i < 16; i++) {
                JsonObject notice = new JsonObject();
                notice.addProperty("Id", String.valueOf(4100 + i));
                notice.addProperty("Title", "通知" + i);
                notice.addProperty("PubTime", "2018-05-01 10:00:00");
                notices.add(notice);
            }
        }
        try {
            cacheFeeds();
            Phone.online(false);
            start();
            // {tab, rows of its first two pages}; the cached first page is on show at the start
            for (int[] feed : new int[][]{{2, 18}, {3, 20}, {5, 18}, {6, 17}}) {
                // For each feed, the first load-more goes out offline and fails, and the second,
                // online, must fetch the same second page. The expected count is the first two
                // pages together, so a skipped or repeated page would change it.
                Phone.online(false);
                subTab(feed[0]);
                loadMore();
                Phone.online(true);
                loadMore();
                assertEquals(feed[1], rows());
            }
        } finally {
            synchronized (Phone.server()) {
                Phone.server().data().add("notices", kept);
            }
        }
    }

    @Test
    public void aFailedRefreshOrLoadMoreLeavesTheCachedListAndItsPage() {
        // With the server in maintenance, each cached first page stays on show without 点击重试. A
        // failed load-more, then one after maintenance ends, still gives exactly the first two
        // pages.
        cacheFeeds();
        Phone.server().setMaintenance(true);
        start();
        String[][] feeds = {{"2", "广元脱贫攻坚工作取得阶段性成效", "18"}, {"5", "唐家河生态旅游线路推介", "18"},
                {"6", "我市优化营商环境十条措施出台", "17"}};
        for (String[] feed : feeds) {
            Phone.server().setMaintenance(true);
            subTab(Integer.parseInt(feed[0]));
            assertTrue(texts(page()).toString(), texts(page()).contains(feed[1]));
            assertFalse(texts(page()).contains("点击重试"));
            loadMore();
            Phone.server().setMaintenance(false);
            loadMore();
            assertEquals(Integer.parseInt(feed[2]), rows());
        }
    }

    @Test
    public void anEmptySlideshowAfterCachedBannersLeavesNoOldPage() {
        // The server's slide list is emptied after banners were cached. The banner pager on
        // sub-tabs 0, 5 and 6 must then hold no slides, rather than the cached ones.
        cacheFeeds();
        JsonArray kept = Phone.server().data().getAsJsonArray("slides");
        synchronized (Phone.server()) {
            Phone.server().data().add("slides", new JsonArray());
        }
        try {
            start();
            for (int tab : new int[]{0, 5, 6}) {
                subTab(tab);
                ViewGroup slides = (ViewGroup) ((ViewGroup) page().findViewById(R.id.convenientBanner1)).getChildAt(0);
                assertEquals(0, slides.getChildCount());
            }
        } finally {
            synchronized (Phone.server()) {
                Phone.server().data().add("slides", kept);
            }
        }
    }
}
