/*
 * Drives the search screen under Robolectric against the stub server. Each test reaches
 * SearchActivity from the home screen's header search icon, fills the keyword box and taps search.
 * It then checks the shown texts or the intent that a tapped row starts. row finds a visible row
 * by its title text. rows counts adapter items, so results out of view are counted too.
 */
package com.quanora.guangyuangovernment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obdalor.library.util.TwitterRestClient;
import com.quanora.guangyuangovernment.activity.MainActivity;
import com.quanora.guangyuangovernment.activity.NewsByIdActivity;
import com.quanora.guangyuangovernment.activity.NewsListActivity;
import com.quanora.guangyuangovernment.activity.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test of the class, before any activity is built.
        Phone.server();
    }

    /** MainActivity's header search icon, as the user taps it. */
    private static SearchActivity openSearch() throws Exception {
        // setup() brings the home screen through create, start and resume. Phone.follow returns
        // the activity that the tap started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        Phone.click(main.findViewById(R.id.search_view));
        return Phone.follow(main);
    }

    private static void search(SearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
        Phone.click(activity.findViewById(R.id.search_btn));
    }

    /**
     * Only the list's attached children are searched, not its adapter items, so a result below the
     * visible area is not found. Children without a title view are skipped.
     */
    private static View row(SearchActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static int rows(SearchActivity activity) {
        // The asserts read the adapter count minus 2 as the result count: 17 adapter items read as
        // 15.
        return ((XRecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() - 2;
    }

    @Test
    public void searchShowsTheServersMessageAndResultsAndOpensAnArticle() throws Exception {
        SearchActivity activity = openSearch();
        search(activity, "防汛");
        List<String> texts = Phone.texts(activity);
        assertTrue(texts.toString(), texts.contains("共找到 8 条相关信息"));
        assertTrue(texts.toString(), texts.contains("我市全面部署防汛减灾工作"));
        assertTrue(texts.toString(), texts.contains("2018-06-19"));
        assertFalse(activity.baseUtil.isShowDialog());

        // The row must start the article screen with the id as a string extra and NewsType 1.
        Phone.click(row(activity, "我市全面部署防汛减灾工作"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsByIdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("ArticID"));
        assertEquals(1, intent.getIntExtra("NewsType", 0));
    }

    @Test
    public void aTitleIsRenderedFromHtmlAndAnOnlineResultOpensItsLink() throws Exception {
        SearchActivity activity = openSearch();
        search(activity, "直播");
        // row matches the displayed text, so the title must appear rendered. This row starts an
        // ACTION_VIEW intent for its link rather than the article screen.
        Phone.click(row(activity, "直播：广元市两会开幕"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://live.example/lianghui", intent.getDataString());
    }

    @Test
    public void loadMoreAndRefreshKeepTheSearchedKeyword() throws Exception {
        SearchActivity activity = openSearch();
        search(activity, "防汛");
        // A search that reached its end leaves the next one free to page.
        search(activity, "广元");
        assertEquals(15, rows(activity));
        ((EditText) activity.findViewById(R.id.search_edit)).setText("没有这个词");

        // The box now holds a word that was never searched, and paging and refresh must keep using
        // 广元. If they read the box instead, load more would add nothing and the count would stay
        // at 15.
        XRecyclerView list = activity.findViewById(R.id.recyclerView);
        Phone.loadMore(list);
        assertTrue(String.valueOf(rows(activity)), rows(activity) > 15);

        // Refreshing from the top reloads the first page only, which brings the count back to 15.
        list.scrollToPosition(0);
        list.setRefreshing(true);
        Phone.settle();
        assertEquals(15, rows(activity));
    }

    @Test
    public void anEmptyKeywordSendsNothing() throws Exception {
        SearchActivity activity = openSearch();
        // An unchanged handleList size shows that no request was added for the empty keyword. Only
        // a toast appears, and the list stays hidden.
        int sent = TwitterRestClient.handleList.size();
        search(activity, "");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, TwitterRestClient.handleList.size());
        assertFalse(activity.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void aSearchWithoutNetworkClosesItsDialog() throws Exception {
        SearchActivity activity = openSearch();
        // the home list's 政府文件 更多 opens the documents list with its search header
        Intent files = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("title", "政府文件").putExtra("kid", "50003,50004,50005,50006,50008");
        // Both screens load while online, and the network goes off only afterwards. So only the
        // searches below meet the offline case.
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, files).setup().get();
        Phone.settle();
        Phone.online(false);

        search(activity, "防汛");
        assertFalse(activity.baseUtil.isShowDialog());
        assertEquals("没有网络连接，请检查网络", ShadowToast.getTextOfLatestToast());

        ((EditText) list.findViewById(R.id.search_edit)).setText("防汛");
        // The documents list's search header must close its dialog the same way.
        Phone.click(list.findViewById(R.id.search_btn));
        assertFalse(list.baseUtil.isShowDialog());
    }
}
