/*
 * Robolectric tests for the 市政府 tab of MainActivity, run against the stub server reached through
 * stubserver.Phone. They cover the leaders list with its column buttons, the second inner tab's
 * grid of groups, the profile and duty pages, the list of bodies and the body map.
 * ArticleTest.cityTab() opens the tab, and the private helpers find its fragment by the tag 市政府,
 * its recycler view, and a row counted past the header rows. Tests that change the server's shared
 * JSON do it while holding the server object's lock, and undo it in a finally block so later tests
 * see the usual data.
 */
package com.quanora.guangyuangovernment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quanora.guangyuangovernment.activity.ColumnListActivity;
import com.quanora.guangyuangovernment.activity.MainActivity;
import com.quanora.guangyuangovernment.activity.NewsByIdActivity;
import com.quanora.guangyuangovernment.activity.NewsListActivity;
import com.quanora.guangyuangovernment.activity.OrganizationalMapActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityTabTest {

    /**
     * Phone.server() is called once before any test, so the stub server is ready for the whole
     * class; the same object later serves as the lock around data edits.
     */
    @BeforeClass
    public static void startServer() {
        Phone.server();
    }

    /**
     * findFragmentByTag gives null until the tab's fragment has been added, and the getView call
     * would then throw, so callers open the tab first.
     */
    private static View cityView(MainActivity main) {
        Fragment city = main.getSupportFragmentManager().findFragmentByTag("市政府");
        return city.getView();
    }

    private static XRecyclerView list(View root) {
        return (XRecyclerView) root.findViewById(R.id.recyclerView);
    }

    /**
     * Positions count from the first data row: the header rows are added before scrolling, so
     * row(list, 0) is the first leader. The scroll and settle come first because
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and itemView
     * would then throw.
     */
    private static View row(XRecyclerView list, int position) {
        list.scrollToPosition(list.getHeadersCount() + position);
        Phone.settle();
        return list.findViewHolderForAdapterPosition(list.getHeadersCount() + position).itemView;
    }

    /**
     * Opens the city tab, then clicks index 1 of its inner TabHost, whose list shows the groups of
     * bodies; tests that need the groups fetched go through this.
     */
    private static MainActivity bodiesTab() {
        MainActivity main = ArticleTest.cityTab();
        ((TabHost) cityView(main).findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(1).performClick();
        Phone.settle();
        return main;
    }

    /**
     * The strip's two headlines, the first leader and its column labels must be on screen.
     * Position 2 is the third and last leader, a deputy mayor whose fourth column button reads
     * 政府工作报告, and the app's leader table holds exactly those three leaders.
     */
    @Test
    public void theCityTabShowsTheNewsStripAndTheLeaders() {
        MainActivity main = ArticleTest.cityTab();
        assertTrue(Phone.texts(main).containsAll(Arrays.asList("市政务服务中心推行“最多跑一次”", "网上办事大厅新增三十项服务",
                "市长：王明", "工作分工", "市长活动", "广元要闻")));
        View last = row(list(cityView(main)), 2);
        assertEquals("副市长：陈静", ((TextView) last.findViewById(R.id.name)).getText().toString());
        assertEquals("政府工作报告", ((TextView) last.findViewById(R.id.work4)).getText().toString());
        assertEquals(3, MyApplication.getInstance().getLeaderLis().size());
    }

    @Test
    public void aLeaderWithoutColumnsLeavesTheOthersTheirDutiesLabel() {
        // Adds a 秘书长 job with eight leaders, ids 100 to 107. Only 秘书0 (i == 0) gets an empty
        // DataList; the other seven each get one 领导活动 column.
        JsonArray jobs = Phone.server().data().getAsJsonArray("leaders");
        JsonObject job = new JsonObject();
        JsonArray people = new JsonArray();
        for (int i = 0; i < 8; i++) {
            JsonObject leader = new JsonObject();
            leader.addProperty("LeaderId", String.valueOf(100 + i));
            leader.addProperty("LeaderName", "秘书" + i);
            JsonArray columns = new JsonArray();
            if (i != 0) {
                JsonObject column = new JsonObject();
                column.addProperty("ClassId", "20170301000000002");
                column.addProperty("ClassName", "领导活动");
                columns.add(column);
            }
            leader.add("DataList", columns);
            people.add(leader);
        }
        job.addProperty("JobName", "秘书长");
        job.add("LeaderList", people);
        // The array is shared with the stub server, so it is changed only while holding the
        // server's lock.
        synchronized (Phone.server()) {
            jobs.add(job);
        }
        try {
            XRecyclerView leaders = list(cityView(ArticleTest.cityTab()));
            int count = MyApplication.getInstance().getLeaderLis().size();
            // The rows are walked top-down and then bottom-up, so recycled view holders pass
            // between the leader without columns and those with them; work1 must be hidden on
            // 秘书0's row only.
            for (int pass = 0; pass < 2; pass++) {
                for (int step = 0; step < count; step++) {
                    // Pass 0 goes from 0 to count - 1 and pass 1 back down to 0; count comes from
                    // the app's leader table, not from the adapter.
                    int position = pass == 0 ? step : count - 1 - step;
                    View row = row(leaders, position);
                    String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
                    // The row's name, read as job：name, is the assertion message, so a failure
                    // tells which leader's row was wrong.
                    assertEquals(name, !name.equals("秘书长：秘书0"), row.findViewById(R.id.work1).isShown());
                }
            }
        } finally {
            // Taking the job out again keeps the three-leader data that the other tests count on.
            synchronized (Phone.server()) {
                jobs.remove(job);
            }
        }
    }

    @Test
    public void aFailedOrOfflineRefreshLeavesTheCachedTabOnScreen() {
        // One online visit fetches the leaders and groups, so later starts have them cached.
        bodiesTab();
        try {
            // Pass 0 keeps the phone online but puts the server in maintenance; pass 1 ends
            // maintenance and takes the phone offline. In both, a fresh MainActivity must show the
            // cached headline, leader and group without the 点击重试 view.
            for (int pass = 0; pass < 2; pass++) {
                Phone.server().setMaintenance(pass == 0);
                Phone.online(pass == 0);
                MainActivity main = ArticleTest.cityTab();
                List<String> texts = Phone.texts(main);
                ((TabHost) cityView(main).findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(1).performClick();
                Phone.settle();
                // Texts are gathered before and after the switch to the second tab, because only
                // the tab on show has its list on screen.
                texts.addAll(Phone.texts(main));
                assertTrue(texts.toString(), texts.containsAll(Arrays.asList("网上办事大厅新增三十项服务", "市长：王明", "县区人民政府")));
                assertFalse(texts.toString(), texts.contains("点击重试"));
            }
        } finally {
            // The defaults are restored even when an assertion fails, so the other tests start
            // online and without maintenance.
            Phone.server().setMaintenance(false);
            Phone.online(true);
        }
    }

    /**
     * Tapping the first leader's row opens the profile in a NewsByIdActivity, and
     * Phone.follow(main) gives the activity launched from main. The profile hides news_view, loads
     * its page into the web view, and reports a text zoom of 125 after the page's onLoadFinish
     * hook runs. The work1 button opens the duties page, and the third leader's work4 button
     * starts a NewsListActivity with that column's title and id extras.
     */
    @Test
    public void aLeaderOpensTheProfileTheDutiesAndAWorkColumn() throws Exception {
        MainActivity main = ArticleTest.cityTab();
        XRecyclerView leaders = list(cityView(main));
        Phone.click(row(leaders, 0));
        NewsByIdActivity profile = Phone.follow(main);
        assertTrue(Phone.texts(profile).containsAll(Arrays.asList("市长简介", "王明同志简介")));
        assertFalse(profile.findViewById(R.id.news_view).isShown());
        ArticleTest.pageLoads(profile);
        assertTrue(ArticleTest.page(profile).contains("1965年生"));
        // ArticleTest.js calls the page's onLoadFinish hook; the text zoom is checked only after
        // that call.
        ArticleTest.js(profile, "onLoadFinish");
        assertEquals(125, ArticleTest.web(profile).getSettings().getTextZoom());
        Phone.click(row(leaders, 0).findViewById(R.id.work1));
        NewsByIdActivity duties = Phone.follow(main);
        assertTrue(Phone.texts(duties).containsAll(Arrays.asList("市长分工", "王明同志主管工作")));
        assertTrue(ArticleTest.page(duties).contains("主持市政府全面工作"));
        Phone.click(row(leaders, 2).findViewById(R.id.work4));
        Intent column = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("政府工作报告", column.getStringExtra("title"));
        assertEquals("20160808114317611", column.getStringExtra("id"));
    }

    /**
     * The bodies tab lays its groups out three to a row and leaves out the 其他 group; the app's
     * group table holds the two groups shown.
     */
    @Test
    public void theBodiesTabShowsTheGroupsInAGridWithoutOther() {
        MainActivity main = bodiesTab();
        List<String> texts = Phone.texts(main);
        assertTrue(texts.containsAll(Arrays.asList("市政府工作部门", "县区人民政府")));
        assertFalse(texts.contains("其他"));
        assertEquals(3, ((GridLayoutManager) list(cityView(main)).getLayoutManager()).getSpanCount());
        assertEquals(2, MyApplication.getInstance().getGroupList().size());
    }

    /**
     * Two fetches in a row must replace the stored tables rather than append to them: three
     * leaders and two groups remain. The third leader keeps its 康养旅游 column, and the first group
     * keeps 市发改委.
     */
    @Test
    public void eachFetchRebuildsTheLeaderAndGroupTables() {
        bodiesTab();
        bodiesTab();
        List<com.quanora.guangyuangovernment.entity.LeaderList> leaders = MyApplication.getInstance().getLeaderLis();
        assertEquals(3, leaders.size());
        assertEquals("副市长", leaders.get(2).getJobName());
        assertTrue(leaders.get(2).getDataList().contains("康养旅游"));
        List<com.quanora.guangyuangovernment.entity.GroupList> groups = MyApplication.getInstance().getGroupList();
        assertEquals(2, groups.size());
        assertTrue(groups.get(0).getGroupListBean().contains("市发改委"));
    }

    /**
     * Walks from a group row to a ColumnListActivity of bodies, then to a body page in a
     * NewsByIdActivity, and through the header_right_tv button (查看地图) to an
     * OrganizationalMapActivity. The page must carry the body's contact lines, site link and
     * duties. On the map the first marker sits on the looked-up latitude, and the map is centred
     * on it at zoom 20. The marker opens an info window whose click dials the body's number, and a
     * tap elsewhere on the map closes it.
     */
    @Test
    public void aGroupOpensItsBodiesAndABodyItsPageAndMap() throws Exception {
        MainActivity main = bodiesTab();
        Phone.click(row(list(cityView(main)), 0));
        ColumnListActivity bodies = Phone.follow(main);
        assertTrue(Phone.texts(bodies).containsAll(Arrays.asList("市政府工作部门", "市政府办", "市发改委")));
        // The bodies list is taken from the activity's decor view, since list() takes any root
        // that holds R.id.recyclerView.
        Phone.click(row(list(bodies.getWindow().getDecorView()), 0));
        NewsByIdActivity body = Phone.follow(bodies);
        assertTrue(Phone.texts(body).containsAll(Arrays.asList("政府机构详细", "广元市人民政府办公室", "查看地图")));
        String page = ArticleTest.page(body);
        assertTrue(page, page.contains("联系地址：广元市利州区嘉陵路1号") && page.contains("邮政编码：628000")
                && page.contains("电话号码：0839-3261234") && page.contains("href=\"http://www.example.gov.cn/\"")
                && page.contains("负责市政府日常工作"));
        Phone.click(body.findViewById(R.id.header_right_tv));
        OrganizationalMapActivity map = Phone.follow(body);
        assertTrue(Phone.texts(map).contains("市政府办"));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map)).getMap();
        Marker marker = baiduMap.getMarkers().get(0);
        // Latitude is read from the marker and longitude from the map's centre, with a tolerance
        // of 1e-9, so both must equal the asserted coordinates.
        assertEquals(32.4355, marker.getPosition().latitude, 1e-9);
        assertEquals(105.8434, baiduMap.getMapStatus().target.longitude, 1e-9);
        assertEquals(20, baiduMap.getMapStatus().zoom, 0);
        // The listeners are called directly, each fetched from the BaiduMap that the activity set
        // up, rather than reached through touch events.
        baiduMap.getOnMarkerClickListener().onMarkerClick(marker);
        baiduMap.getInfoWindow().getOnInfoWindowClickListener().onInfoWindowClick();
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0839-3261234", dial.getDataString());
        baiduMap.getOnMapClickListener().onMapClick(marker.getPosition());
        assertNull(baiduMap.getInfoWindow());
    }

    /**
     * An address the lookup does not find shows the toast 抱歉，未能找到结果, adds no marker, and centres
     * the map at latitude 32.4418 instead of the found body's 32.4355.
     */
    @Test
    public void anAddressNotFoundCentresTheMapWithoutAMarker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganizationalMapActivity.class)
                .putExtra("Address", "无此地址").putExtra("Phone", "").putExtra("Name", "某机构").putExtra("FullName", "某机构");
        OrganizationalMapActivity map = Robolectric.buildActivity(OrganizationalMapActivity.class, intent).setup().get();
        Phone.settle();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map)).getMap();
        assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
        assertTrue(baiduMap.getMarkers().isEmpty());
        assertEquals(32.4418, baiduMap.getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void theColumnTreeOpensTheNextLevelOrANewsList() {
        // The Intent that a service column with children (Fragment17) builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)
                .putExtra("title", "办事服务").putExtra("id", "0");
        // Started at the root id 0, the tree lists 办事指南, 部门办事 and 办件查询. The first row has children
        // with id 1 and opens another ColumnListActivity one level down. The third row, id 5, is a
        // leaf and opens a NewsListActivity titled with its name.
        ColumnListActivity tree = Robolectric.buildActivity(ColumnListActivity.class, intent).setup().get();
        Phone.settle();
        assertTrue(Phone.texts(tree).containsAll(Arrays.asList("办事服务", "办事指南", "部门办事", "办件查询")));
        XRecyclerView columns = list(tree.getWindow().getDecorView());
        Phone.click(row(columns, 0));
        Intent next = shadowOf(tree).getNextStartedActivity();
        assertEquals(ColumnListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        ColumnListActivity level = Robolectric.buildActivity(ColumnListActivity.class, next).setup().get();
        Phone.settle();
        assertTrue(Phone.texts(level).containsAll(Arrays.asList("办事指南", "个人办事", "法人办事")));
        // The click goes to the first level's list, columns, not to level's, so the next started
        // intent is again taken from tree.
        Phone.click(row(columns, 2));
        Intent news = shadowOf(tree).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("5", news.getStringExtra("id"));
        assertEquals("办件查询", news.getStringExtra("title"));
    }
}
