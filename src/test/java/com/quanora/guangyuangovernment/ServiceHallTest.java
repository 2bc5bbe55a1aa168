/*
 * Walks the 政务大厅 tab and the column screens it leads to under Robolectric, tapping entries by
 * label through HallTaps.tap and taking each started screen with Phone.follow. A tap either opens
 * a screen, checked by the texts it shows through assertShows, or hands out a link as an
 * ACTION_VIEW intent, read by nextUrl. Most tests start from the home screen through hall. Others
 * build TopColumnListActivity, OpenDataActivity or the survey screens directly. One test pads
 * served lists and takes the network and server down, restoring both in a finally block.
 */
package com.quanora.guangyuangovernment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanora.guangyuangovernment.activity.ColumnListActivity;
import com.quanora.guangyuangovernment.activity.MainActivity;
import com.quanora.guangyuangovernment.activity.NewsOnlineInterActivity;
import com.quanora.guangyuangovernment.activity.NewsSuggertInfoActivity;
import com.quanora.guangyuangovernment.activity.NewsSurveInfoActivity;
import com.quanora.guangyuangovernment.activity.OpenDataActivity;
import com.quanora.guangyuangovernment.activity.StartSurveyActivity;
import com.quanora.guangyuangovernment.activity.SurveyingActivity;
import com.quanora.guangyuangovernment.activity.TopColumnListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 政务大厅 tab and the column screens it opens (TopColumnListActivity with Fragments 13 to 20). */
@RunWith(RobolectricTestRunner.class)
public class ServiceHallTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test of the class.
        Phone.server();
    }

    /**
     * The home screen is settled before the tab is tapped. Callers then tap its entries on the
     * returned MainActivity.
     */
    private static MainActivity hall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        HallTaps.tap(main, "政务大厅");
        return main;
    }

    /**
     * getNextStartedActivity takes the intent off the queue of started intents, so each call reads
     * the next one. Asserting ACTION_VIEW tells a link handed out from a screen of the app.
     */
    private static String nextUrl(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * A missing text fails with the whole list of shown texts in the message.
     */
    private static void assertShows(Activity activity, String... texts) {
        List<String> shown = Phone.texts(activity);
        for (String text : texts) {
            assertTrue(text + " not in " + shown, shown.contains(text));
        }
    }

    @Test
    public void hallEntriesOpenLinksAndColumnScreens() throws Exception {
        MainActivity main = hall();
        // These two entries hand out links instead of opening screens. The first is checked only
        // by its prefix.
        Phone.click(main.findViewById(R.id.main3_1));
        assertTrue(nextUrl(main).startsWith("http://service.example/app/main"));
        Phone.click(main.findViewById(R.id.main3_4));
        assertEquals("http://opendata.example/open/index.html", nextUrl(main));

        HallTaps.tap(main, "政务公开");
        assertShows(Phone.follow(main), "政务公开", "基本信息公开", "重点领域信息公开", "“五公开”推进情况", "概况信息");
        HallTaps.tap(main, "民意调查");
        assertShows(Phone.follow(main), "民意调查", "在线访谈", "意见征集", "在线调查", "市交通运输局局长谈城市公交优化");
    }

    @Test
    public void openGovernmentColumnsOpenTheirLists() throws Exception {
        MainActivity main = hall();
        HallTaps.tap(main, "政务公开");
        TopColumnListActivity columns = Phone.follow(main);
        HallTaps.tap(columns, "政府工作报告");
        assertShows(Phone.follow(columns), "政府工作报告", "2018年广元市人民政府工作报告");

        // Here a tab label is tapped first and then an entry of that tab. 信用信息 is a link, not a
        // list.
        HallTaps.tap(columns, "重点领域信息公开");
        HallTaps.tap(columns, "减税降费");
        assertShows(Phone.follow(columns), "减税降费政策落实情况（1）");
        HallTaps.tap(columns, "信用信息");
        assertEquals("http://www.sccredit.gov.cn/", nextUrl(columns));

        HallTaps.tap(columns, "“五公开”推进情况");
        HallTaps.tap(columns, "结果公开");
        assertShows(Phone.follow(columns), "广元市人民政府关于城市规划调整的批复（1）", "广府复");
    }

    @Test
    public void onlineServiceColumnsComeFromTheServer() throws Exception {
        // Built directly with type 2 and settled before tapping, since its columns come from the
        // server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopColumnListActivity.class)
                .putExtra("title", "在线服务").putExtra("type", 2);
        TopColumnListActivity columns = Robolectric.buildActivity(TopColumnListActivity.class, intent).setup().get();
        Phone.settle();
        HallTaps.tap(columns, "办件查询");
        assertShows(Phone.follow(columns), "办件查询说明（1）");
        HallTaps.tap(columns, "办事指南");
        // Only the class name of the started screen is checked, and this consumes the intent.
        assertEquals(ColumnListActivity.class.getName(),
                Shadows.shadowOf(columns).getNextStartedActivity().getComponent().getClassName());

        HallTaps.tap(columns, "重点办事服务");
        HallTaps.tap(columns, "身份证办理");
        assertEquals("http://www.gov-portal.example/bsfw_sfzbl.html", nextUrl(columns));
    }

    @Test
    public void opinionTabsOpenInterviewsSuggestionsAndSurveys() throws Exception {
        MainActivity main = hall();
        HallTaps.tap(main, "民意调查");
        TopColumnListActivity columns = Phone.follow(main);
        // An interview row opens a screen for past interviews. Suggestion and survey rows open
        // their own info screens.
        HallTaps.tap(columns, "市人社局局长谈就业创业扶持政策");
        assertShows(Phone.follow(columns), "在线访谈(往期回顾)");

        HallTaps.tap(columns, "意见征集");
        HallTaps.tap(columns, "关于2019年市政府民生实事项目征集建议");
        assertTrue(Phone.follow(columns) instanceof NewsSuggertInfoActivity);

        HallTaps.tap(columns, "在线调查");
        HallTaps.tap(columns, "城市公交出行情况调查");
        assertTrue(Phone.follow(columns) instanceof NewsSurveInfoActivity);
        HallTaps.tap(columns, "广元市民营经济发展环境调查");
        assertEquals("http://www.survey.example/q/2018", nextUrl(columns));
    }

    @Test
    public void interviewFilterShowsEachStatus() throws Exception {
        MainActivity main = hall();
        HallTaps.tap(main, "民意调查");
        TopColumnListActivity columns = Phone.follow(main);
        String announced = "市生态环境局局长谈蓝天保卫战";
        // Before any pick, the list shows the current interview and the past section, but not the
        // announced one.
        List<String> shown = Phone.texts(columns);
        assertTrue(shown.toString(), shown.contains("市教育局局长谈义务教育招生") && shown.contains("往期回顾"));
        assertFalse(shown.contains(announced));

        // HallTaps.pick chooses a spinner entry by index. Index 1 shows the announced interview
        // and drops the current one. Index 3 keeps the past one and drops both the current and the
        // announced.
        HallTaps.pick(columns.findViewById(R.id.nice_spinner), 1);
        shown = Phone.texts(columns);
        assertTrue(shown.toString(), shown.contains(announced));
        assertFalse(shown.contains("市教育局局长谈义务教育招生"));
        HallTaps.pick(columns.findViewById(R.id.nice_spinner), 3);
        shown = Phone.texts(columns);
        assertTrue(shown.contains("市人社局局长谈就业创业扶持政策"));
        assertFalse(shown.contains("市交通运输局局长谈城市公交优化") || shown.contains(announced));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Sixteen interviews, suggestions and surveys: page 2 holds one row each.
        String[][] tabs = {{"在线访谈", "interviews"}, {"意见征集", "suggests"}, {"在线调查", "surveys"}};
        // given keeps each list's served size so that the finally block can trim it back. Items
        // are appended at the end only up to 16, so a list that already holds 16 or more is left
        // alone. The edits hold the server object's monitor, as every edit of the served data in
        // these tests does.
        int[] given = new int[tabs.length];
        synchronized (Phone.server()) {
            for (int t = 0; t < tabs.length; t++) {
                JsonArray items = Phone.server().data().getAsJsonArray(tabs[t][1]);
                given[t] = items.size();
                while (items.size() < 16) {
                    JsonObject more = new JsonObject();
                    more.addProperty("Onli_inte_view_status", 1);
                    more.addProperty("CreatTime", "2018-01-01 09:00:00");
                    items.add(more);
                }
            }
        }
        try {
            MainActivity main = hall();
            HallTaps.tap(main, "民意调查");
            TopColumnListActivity columns = Phone.follow(main);
            for (String[] tab : tabs) {
                HallTaps.tap(columns, tab[0]);
                RecyclerView list = (RecyclerView) columns.findViewById(R.id.recyclerView);
                // Two failing load-mores come first, one offline and one against a server in
                // maintenance, then one that works. If a failed attempt advanced the page, the
                // last call would ask for the empty page 3 and the count would stay at rows.
                // Asking for page 2 again adds its single row, giving rows + 1.
                int rows = list.getAdapter().getItemCount();
                Phone.online(false);
                Phone.loadMore(list);
                Phone.online(true);
                Phone.server().setMaintenance(true);
                Phone.loadMore(list);
                Phone.server().setMaintenance(false);
                Phone.loadMore(list);
                assertEquals(tab[0], rows + 1, list.getAdapter().getItemCount());
            }
        } finally {
            Phone.online(true);
            Phone.server().setMaintenance(false);
            synchronized (Phone.server()) {
                for (int t = 0; t < tabs.length; t++) {
                    JsonArray items = Phone.server().data().getAsJsonArray(tabs[t][1]);
                    while (items.size() > given[t]) {
                        items.remove(given[t]);
                    }
                }
            }
        }
    }

    @Test
    public void openDataCatalogueShowsSectionsAndOpensEntries() {
        // setupActivity builds and resumes the catalogue. Its headings, a provider line and
        // entries must show after settling.
        OpenDataActivity activity = Robolectric.setupActivity(OpenDataActivity.class);
        Phone.settle();
        assertShows(activity, "数据开放", "经济建设", "提供机构：市发展和改革委员会", "重点项目建设情况", "社会发展");
        HallTaps.tap(activity, "固定资产投资");
        assertEquals("https://data.example.org/economy/2.html", nextUrl(activity));
    }

    @Test
    public void surveyQuizScreensAsTheirCodeDrawsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartSurveyActivity.class).putExtra("title", "有奖调查");
        StartSurveyActivity start = Robolectric.buildActivity(StartSurveyActivity.class, intent).setup().get();
        assertShows(start, "有奖调查", "开始答题");
        HallTaps.tap(start, "开始答题");
        SurveyingActivity quiz = Phone.follow(start);
        assertShows(quiz, "数据开放", "1", "试题1", "A.第1题，答案A", "C.第1题，答案C");
        // Choosing an option opens a dialog whose tip and correct-answer line are checked by
        // pattern. The test does not fix which option is right, so either tip and any of A, B or C
        // pass.
        HallTaps.tap(quiz, "B.第1题，答案B");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tip = (TextView) dialog.findViewById(R.id.survey_tip);
        assertTrue(tip.isShown());
        assertTrue(tip.getText().toString().matches("恭喜你，答对了！|答错了，继续加油！"));
        assertTrue(((TextView) dialog.findViewById(R.id.survey_cor)).getText().toString().matches("正确答案：[ABC]"));
        HallTaps.tap(dialog.getWindow().getDecorView(), "进入下一题");
        assertShows(quiz, "2", "试题2", "B.第2题，答案B");
    }
}
