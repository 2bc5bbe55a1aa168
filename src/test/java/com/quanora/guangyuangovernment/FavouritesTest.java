/*
 * Robolectric tests of favourites. The star button news_bt2 on an article page stores a copy of
 * the article through the app's NewsById DAO, or deletes it, and a stored article opens offline
 * from that copy. MyCollectionActivity lists stored articles newest first, fifteen to a page, with
 * share and delete buttons on each row, and its list follows changes made elsewhere. starred()
 * opens an article with news type 1, waits for its page and taps the star; saved() reads the
 * stored copies for an article id.
 */
package com.quanora.guangyuangovernment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quanora.guangyuangovernment.activity.MainActivity;
import com.quanora.guangyuangovernment.activity.MyCollectionActivity;
import com.quanora.guangyuangovernment.activity.NewsByIdActivity;
import com.quanora.guangyuangovernment.entity.NewsById;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @BeforeClass
    public static void startServer() {
        Phone.server();
    }

    /**
     * An empty list means the article is not stored; the tests use that to check deletion.
     */
    private static List<NewsById> saved(String id) {
        return MyApplication.getInstance().getNewsById(id);
    }

    private static NewsByIdActivity starred(String id) {
        NewsByIdActivity activity = ArticleTest.article(id, 1);
        ArticleTest.pageLoads(activity);
        Phone.click(activity.findViewById(R.id.news_bt2));
        return activity;
    }

    /**
     * Item count less the header rows and one trailing footer row; with no favourites stored this
     * gives 0.
     */
    private static int rows(XRecyclerView list) {
        return list.getAdapter().getItemCount() - list.getHeadersCount() - 1;
    }

    /**
     * No scroll is done here, so the row must already be laid out; for rows far down, callers
     * scroll the list and settle first.
     */
    private static View row(XRecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(list.getHeadersCount() + position).itemView;
    }

    private static String title(XRecyclerView list, int position) {
        return ((android.widget.TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    /**
     * The first tap stores a copy with the title, attachment list and news type 1, and shows 收藏成功.
     * A second tap on the same button deletes it and shows 取消收藏成功.
     */
    @Test
    public void theStarTogglesTheFavouriteBothWays() {
        NewsByIdActivity activity = starred("1001");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        NewsById copy = saved("1001").get(0);
        assertEquals("市政府召开第十二次常务会议", copy.getArticTitle());
        assertTrue(copy.getArticAttachmentList().contains("notice.txt"));
        assertEquals(1, copy.getNewsType());
        Phone.click(activity.findViewById(R.id.news_bt2));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(saved("1001").isEmpty());
    }

    /**
     * With 1001 starred and the phone offline, 1001 opens from the stored copy with its title,
     * source and body text; 1002 was never starred and shows none of its content.
     */
    @Test
    public void aSavedArticleOpensWithoutTheNetwork() throws Exception {
        starred("1001");
        Phone.online(false);
        NewsByIdActivity saved = ArticleTest.article("1001", 1);
        assertTrue(Phone.texts(saved).containsAll(java.util.Arrays.asList("市政府召开第十二次常务会议", "广元市人民政府办公室")));
        assertTrue(ArticleTest.page(saved).contains("会议纪要全文"));
        NewsByIdActivity other = ArticleTest.article("1002", 1);
        assertFalse(Phone.texts(other).contains("我市全面部署防汛减灾工作"));
    }

    /**
     * Sixteen favourites titled 收藏1 to 收藏16 are inserted through the DAO directly, skipping the
     * article page. The list opens from the first drawer entry and shows 15 rows, with the last
     * one inserted at the top. Reaching the end and going idle loads a second page that holds only
     * 收藏1, and tapping the top row opens 收藏16's article.
     */
    @Test
    public void myFavouritesListNewestFirstFifteenAPage() throws Exception {
        for (int i = 1; i <= 16; i++) {
            NewsById news = new NewsById();
            news.setArticID("80" + i);
            news.setArticTitle("收藏" + i);
            news.setNewsType(1);
            MyApplication.getInstance().getNewsByIdDao().insert(news);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        Phone.click(((RecyclerView) main.findViewById(R.id.drawer_recyclerView)).getChildAt(0));
        MyCollectionActivity collection = Phone.follow(main);
        XRecyclerView list = (XRecyclerView) collection.findViewById(R.id.recyclerViewCollection);
        assertEquals(15, rows(list));
        assertEquals("收藏16", title(list, 0));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Phone.settle();
        assertEquals("收藏2", title(list, 14));
        // An idle scroll state, with the last row on screen, is what asks for the next page; the
        // count then rises from 15 to 16.
        list.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
        Phone.settle();
        assertEquals(16, rows(list));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Phone.settle();
        assertEquals("收藏1", title(list, 15));
        list.scrollToPosition(0);
        Phone.settle();
        Phone.click(row(list, 0));
        NewsByIdActivity article = Phone.follow(collection);
        assertTrue(Phone.texts(article).contains("收藏16"));
    }

    /**
     * The share button starts a chooser whose wrapped EXTRA_INTENT is an ACTION_SEND carrying the
     * title in its text. The delete button removes the copy, empties the list and shows 没有相关内容.
     */
    @Test
    public void aFavouriteRowSharesAndDeletes() {
        starred("1001");
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Phone.settle();
        XRecyclerView list = (XRecyclerView) collection.findViewById(R.id.recyclerViewCollection);
        Phone.click(row(list, 0).findViewById(R.id.btOpen));
        Intent send = shadowOf(collection).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("市政府召开第十二次常务会议"));
        Phone.click(row(list, 0).findViewById(R.id.btDelete));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(saved("1001").isEmpty());
        assertEquals(0, rows(list));
        assertTrue(Phone.texts(collection).contains("没有相关内容"));
    }

    /**
     * The collection screen stays open while an article page stars and then unstars 1002; its row
     * count goes 0, 1, 0 without the screen being reopened.
     */
    @Test
    public void theListReloadsWhenAFavouriteChanges() {
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Phone.settle();
        XRecyclerView list = (XRecyclerView) collection.findViewById(R.id.recyclerViewCollection);
        assertEquals(0, rows(list));
        NewsByIdActivity activity = starred("1002");
        assertEquals(1, rows(list));
        Phone.click(activity.findViewById(R.id.news_bt2));
        assertEquals(0, rows(list));
    }
}
