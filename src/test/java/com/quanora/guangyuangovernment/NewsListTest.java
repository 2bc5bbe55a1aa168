/*
 * Starts NewsListActivity as its callers do: a title extra plus one of the id, did, kid or gid
 * extras choosing the list. It then checks the rows shown, the activity or link each row tap
 * starts, paging at the end, pull-to-refresh, the spinner and search filters, and the offline
 * retry. list() builds and settles each activity, scrollToEnd() and pullDown() drive its
 * RecyclerView, and Phone.texts reads what is on screen. One test appends twelve interviews to the
 * stub data shared by every test and removes them in finally, so the other tests see the data
 * unchanged.
 */
package com.quanora.guangyuangovernment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanora.guangyuangovernment.activity.NewsByIdActivity;
import com.quanora.guangyuangovernment.activity.NewsListActivity;
import com.quanora.guangyuangovernment.activity.NewsOnlineInterActivity;
import com.quanora.guangyuangovernment.activity.NewsSuggertInfoActivity;
import com.quanora.guangyuangovernment.activity.NewsSurveInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import stubserver.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** NewsListActivity in each of its branches, as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class; every activity built below works against what it sets up.
        Phone.server();
    }

    /**
     * Callers pass id, did, kid or gid as the key, with values such as a column id, a department
     * number, a comma list of kinds, or 001 to 003.
     */
    private static NewsListActivity list(String title, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("title", title).putExtra(key, value);
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        // Settled before returning, so every caller reads the list only after its start-up work
        // has run.
        Phone.settle();
        return activity;
    }

    private static String opened(NewsListActivity activity, String row) {
        HallTaps.tap(activity, row);
        // The tap must have started an explicit intent. If nothing was started, or the started
        // intent has no component, this line throws NullPointerException.
        return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Scrolls the list to its end, as a finger would, which asks for the next page there. */
    private static List<String> scrollToEnd(NewsListActivity activity) {
        RecyclerView view = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The view goes through Phone.loadMore before the scroll. The scroll then goes to the last
        // adapter position (item count minus one), and settle lets the next page's rows land
        // before the texts are read.
        Phone.loadMore(view);
        view.scrollToPosition(view.getAdapter().getItemCount() - 1);
        Phone.settle();
        return Phone.texts(activity);
    }

    private static void pullDown(NewsListActivity activity) {
        RecyclerView view = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Starts from the top, so the downward drag below acts as a pull on the list and not as a
        // scroll back up.
        view.scrollToPosition(0);
        Phone.settle();
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Four events at x 100 with y 0, 600, 1200 and 1200: Math.min(i, 2) caps the last two.
            // The finger drags 1200 pixels down and lifts where the last move ended.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, Math.min(i, 2) * 600, 0));
        }
        Phone.settle();
    }

    @Test
    public void newsListLoadsMoreAtTheEndAndRefreshesOnPull() {
        NewsListActivity activity = list("广元要闻", "id", "20160708142414442");
        assertTrue(Phone.texts(activity).contains("市政府召开第十二次常务会议"));
        List<String> shown = scrollToEnd(activity);
        assertTrue(shown.toString(), shown.contains("广元要闻简讯（15）"));

        // After the pull the list holds only the first page again. Brief 12 is reachable at its
        // end, while 13, which came with the appended page, is gone.
        pullDown(activity);
        RecyclerView view = (RecyclerView) activity.findViewById(R.id.recyclerView);
        view.scrollToPosition(view.getAdapter().getItemCount() - 1);
        Phone.settle();
        shown = Phone.texts(activity);
        assertTrue(shown.toString(), shown.contains("广元要闻简讯（12）"));
        assertFalse(shown.contains("广元要闻简讯（13）"));
    }

    @Test
    public void rowsOpenTheArticleOrItsLink() {
        NewsListActivity activity = list("政府工作报告", "id", "20160808114317611");
        HallTaps.tap(activity, "2018年广元市人民政府工作报告");
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsByIdActivity.class.getName(), intent.getComponent().getClassName());
        // The row passes on its ArticID and a NewsType of 1; 0 would mean the extra is missing.
        assertEquals("1701", intent.getStringExtra("ArticID"));
        assertEquals(1, intent.getIntExtra("NewsType", 0));
        // A row whose entry is a web page starts a view intent, whose data string is the page
        // address.
        HallTaps.tap(activity, "2016年广元市人民政府工作报告（网页版）");
        assertEquals("http://www.gov-portal.example/gzbg2016.html",
                Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachBranchShowsWhatItsActionAnswers() {
        NewsListActivity activities = list("部门动态", "did", "1");
        assertTrue(Phone.texts(activities).contains("市发改委召开重点项目推进会"));
        // The did 1 list must not show the row that belongs to did 2, as seen in the offline test.
        assertFalse(Phone.texts(activities).contains("利州区启动城市更新行动"));
        assertEquals(NewsByIdActivity.class.getName(), opened(activities, "市发改委召开重点项目推进会"));

        NewsListActivity docs = list("新闻发布会", "kid", "50001");
        assertEquals(NewsByIdActivity.class.getName(), opened(docs, "广元市防汛减灾新闻发布会"));

        // The same gid extra changes where a row leads: 002 rows open the suggestion form, 003
        // rows the survey.
        NewsListActivity suggestions = list("意见征集", "gid", "002");
        assertEquals(NewsSuggertInfoActivity.class.getName(), opened(suggestions, "关于2019年市政府民生实事项目征集建议"));

        NewsListActivity surveys = list("在线调查", "gid", "003");
        assertEquals(NewsSurveInfoActivity.class.getName(), opened(surveys, "广元市政务服务满意度调查"));
    }

    @Test
    public void interviewListFiltersByStatus() {
        NewsListActivity activity = list("在线访谈", "gid", "001");
        String announced = "市生态环境局局长谈蓝天保卫战";
        List<String> shown = Phone.texts(activity);
        assertTrue(shown.toString(), shown.contains("市交通运输局局长谈城市公交优化") && shown.contains("市人社局局长谈就业创业扶持政策"));
        // With the spinner at its default choice the announced interview is absent. It appears,
        // and the published ones go, once index 1 is picked.
        assertFalse(shown.contains(announced));

        HallTaps.pick(activity.findViewById(R.id.nice_spinner), 1);
        shown = Phone.texts(activity);
        assertTrue(shown.toString(), shown.contains(announced));
        assertFalse(shown.contains("市交通运输局局长谈城市公交优化"));
        HallTaps.tap(activity, announced);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsOnlineInterActivity.class.getName(), intent.getComponent().getClassName());
        // An announced interview is started with status -1. The 0 default would show the extra was
        // missing.
        assertEquals(-1, intent.getIntExtra("status", 0));
    }

    @Test
    public void interviewListPagesPastAnAnnouncedOne() {
        // Edits the shared stub data in place. given remembers the original size, so the finally
        // block can take off exactly the additions.
        JsonArray interviews = Phone.server().data().getAsJsonArray("interviews");
        int given = interviews.size();
        // Holds the server's monitor while adding the twelve entries.
        synchronized (Phone.server()) {
            for (int i = 1; i <= 12; i++) {
                JsonObject more = new JsonObject();
                // Ids 4001 to 4012, all status 1, titled with the suffix 1 to 12.
                more.addProperty("Onli_inte_view_id", 4000 + i);
                more.addProperty("Onli_inte_view_status", 1);
                more.addProperty("Onli_inte_view_title", "往期访谈" + i);
                interviews.add(more);
            }
        }
        try {
            // Page 1 holds 15 interviews, one of them announced, so the list shows 14 and pages on.
            NewsListActivity activity = list("在线访谈", "gid", "001");
            List<String> shown = scrollToEnd(activity);
            assertTrue(shown.toString(), shown.contains("往期访谈12"));
        } finally {
            synchronized (Phone.server()) {
                // Removes at index given until the original size is back. This runs even if an
                // assert above failed, so later tests see the stub data as it was.
                while (interviews.size() > given) {
                    interviews.remove(given);
                }
            }
        }
    }

    @Test
    public void governmentFilesFilterByKindAndSearch() {
        // Five kinds at once as a comma list; the first page mixes at least the two document
        // prefixes checked below.
        NewsListActivity activity = list("政府文件", "kid", "50003,50004,50005,50006,50008");
        List<String> shown = Phone.texts(activity);
        assertTrue(shown.toString(), shown.contains("广府发") && shown.contains("广府函"));

        // Spinner index 3 narrows the list to one kind of document, so the general prefix
        // disappears.
        HallTaps.pick(activity.findViewById(R.id.nice_spinner), 3);
        shown = Phone.texts(activity);
        assertTrue(shown.toString(), shown.contains("广元市人民政府关于城市规划调整的批复（1）"));
        assertFalse(shown.contains("广府发"));

        // The spinner goes back to index 0 first, so the search runs over all kinds. The header
        // then reports two matches.
        HallTaps.pick(activity.findViewById(R.id.nice_spinner), 0);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("防汛");
        Phone.click(activity.findViewById(R.id.search_btn));
        shown = Phone.texts(activity);
        assertTrue(shown.toString(), shown.contains("共找到 2 条相关信息"));
        assertTrue(shown.contains("广元市人民政府关于印发防汛工作方案的通知（2）"));
        assertFalse(shown.contains("广府函"));
    }

    @Test
    public void offlineListShowsNetworkErrorAndRetryLoadsIt() {
        // Offline is set before the activity is built, so its very first load meets the network
        // error.
        Phone.online(false);
        NewsListActivity activity = list("部门动态", "did", "2");
        assertTrue(Phone.texts(activity).contains("网络异常"));
        // A retry while still offline shows the view again, and its button stays live.
        HallTaps.tap(activity, "点击重试");
        assertTrue(Phone.texts(activity).contains("网络异常"));

        // Back online, the same retry text now loads the did 2 list.
        Phone.online(true);
        HallTaps.tap(activity, "点击重试");
        assertTrue(Phone.texts(activity).contains("利州区启动城市更新行动"));
    }
}
