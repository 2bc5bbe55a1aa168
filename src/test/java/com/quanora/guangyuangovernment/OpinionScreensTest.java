/*
 * Opens interview, suggestion and survey screens the way a user reaches them. Either a row in
 * NewsListActivity is tapped and Phone.follow picks up the started activity, or
 * NewsOnlineInterActivity is started directly with an Oid. Tests then fill fields with type(),
 * click through firstClickable, HallTaps or Phone.click, and check texts, toasts, popups and
 * whether the activity finishes. Server refusals come from setMaintenance(true) around a single
 * call, always switched back off in finally because the server is shared by all tests of the
 * class. The survey tests parse vote counts out of the on-screen texts to compare one post with
 * the next.
 */
package com.quanora.guangyuangovernment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quanora.guangyuangovernment.activity.NewsListActivity;
import com.quanora.guangyuangovernment.activity.NewsOnlineInterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Phone;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An interview, a suggestion and a survey, each opened from its list. */
@RunWith(RobolectricTestRunner.class)
public class OpinionScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Phone.server();
    }

    /** Opens a row of the interview (001), suggestion (002) or survey (003) list. */
    private static <T extends Activity> T open(String gid, String row) throws Exception {
        // The title is the same for all three lists; only gid chooses which list is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("title", "互动交流").putExtra("gid", gid);
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        Phone.settle();
        HallTaps.tap(list, row);
        // Follows the intent the row tap started and returns the new activity, cast to whatever
        // type the caller assigns it to.
        return Phone.follow(list);
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        // Focus is taken before the text is set, as it would be when a user types into the field.
        field.requestFocus();
        field.setText(text);
    }

    private static View firstClickable(View view) {
        // Depth-first, children in order. A view counts only if it has a click listener and is
        // shown, so hidden clickable views are skipped. Returns null if none matches.
        if (view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void publishedInterviewShowsContentQuestionsAndPictures() throws Exception {
        Activity activity = open("001", "市交通运输局局长谈城市公交优化");
        List<String> shown = Phone.texts(activity);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("在线访谈(已发布)",
                "市交通运输局局长谈城市公交优化", "提问结束", "【张三】:请问城北片区会新开公交线路吗？")));
        // The text right after the title must contain the host marker, so the interview content
        // follows the title directly.
        assertTrue(shown.toString(), shown.get(shown.indexOf("市交通运输局局长谈城市公交优化") + 1).contains("主持人"));

        // Clicking the banner's first shown clickable view opens the full-screen pager, which must
        // hold the interview's two pictures.
        Phone.click(firstClickable(activity.findViewById(R.id.convenientBanner)));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.open_pager);
        assertTrue(pager.isShown());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void interviewWithVideoShowsItsCard() throws Exception {
        Activity activity = open("001", "市文化广电旅游局局长谈全域旅游");
        assertTrue(activity.findViewById(R.id.video_btn).isShown());
        // With a video, the video button is shown and the news image is hidden.
        assertFalse(activity.findViewById(R.id.news_image).isShown());
    }

    @Test
    public void announcedInterviewByIdTakesAQuestion() throws Exception {
        questionForm();
        // The question form lives in the latest popup window; its content view holds the name and
        // message fields.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View form = popup.getContentView();
        // Posting with both fields empty stops at the name check first.
        Phone.click(form.findViewById(R.id.positiveButton));
        assertEquals("请输入提交人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.pop_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.pop_message)).setText("今年会增加空气监测点吗？");
        Phone.click(form.findViewById(R.id.positiveButton));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful post also dismisses the popup.
        assertFalse(popup.isShowing());
    }

    /** The announced interview opened by Oid, as the home page opens it, with its 我要提问 form up. */
    private static Activity questionForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsOnlineInterActivity.class)
                .putExtra("Oid", "3233");
        Activity activity = Robolectric.buildActivity(NewsOnlineInterActivity.class, intent).setup().get();
        Phone.settle();
        assertTrue(Phone.texts(activity).containsAll(java.util.Arrays.asList("在线访谈(预告中)", "市生态环境局局长谈蓝天保卫战")));
        HallTaps.tap(activity, "我要提问");
        return activity;
    }

    @Test
    public void aRefusedQuestionClosesItsDialogAndKeepsTheInterview() throws Exception {
        Activity activity = questionForm();
        View form = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.pop_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.pop_message)).setText("会增加监测点吗？");
        // Maintenance covers only this one submit and is switched off in finally, so a failing
        // click cannot leave the shared server refusing the tests that follow.
        Phone.server().setMaintenance(true);
        try {
            Phone.click(form.findViewById(R.id.positiveButton));
        } finally {
            Phone.server().setMaintenance(false);
        }
        // The toast shows the server's maintenance message unchanged, no dialog is left showing,
        // and the interview is not replaced by the retry view.
        assertEquals(StubServer.MAINTENANCE, ShadowToast.getTextOfLatestToast());
        assertFalse(((BaseActivity) activity).baseUtil.isShowDialog());
        assertFalse(Phone.texts(activity).contains("点击重试"));
    }

    @Test
    public void aFailedQuestionListOffersARetryThatShowsTheInterviewOnce() throws Exception {
        String row = "市交通运输局局长谈城市公交优化";
        // Reference value: the content size the article script reports for a normal open of the
        // same interview.
        Object size = ArticleTest.js(open("001", row), "getAndroidContentSize");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("title", "互动交流").putExtra("gid", "001");
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        Phone.settle();
        HallTaps.tap(list, row);
        Activity activity;
        Phone.server().setMaintenance(true);
        try {
            // Only the opening of the interview runs under maintenance, so the new activity comes
            // up with the retry text.
            activity = Phone.follow(list);
        } finally {
            Phone.server().setMaintenance(false);
        }
        HallTaps.tap(activity, "点击重试");
        // After one retry the size must equal the normal open's. A larger value would mean the
        // interview content was added twice.
        assertEquals(size, ArticleTest.js(activity, "getAndroidContentSize"));
    }

    private static Activity suggestionForm(String phone, String email) throws Exception {
        // The default opinion is a normal sentence; the three-argument form lets a test post a
        // blank one.
        return suggestionForm(phone, email, "建议增设社区养老服务站。");
    }

    private static Activity suggestionForm(String phone, String email, String opinion) throws Exception {
        Activity activity = open("002", "关于2019年市政府民生实事项目征集建议");
        // Fills name, phone, email and opinion in that field order, then posts. Callers check the
        // toast and whether the activity finished.
        type(activity, R.id.suggert_et1, "钱七");
        type(activity, R.id.suggert_et2, phone);
        type(activity, R.id.suggert_et3, email);
        type(activity, R.id.suggert_et4, opinion);
        Phone.click(activity.findViewById(R.id.suggert_post));
        return activity;
    }

    @Test
    public void suggestionPostsTheCheckedForm() throws Exception {
        Activity activity = suggestionForm("13800001234", "qian@example.com");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badPhoneOrEmailStopsTheSuggestion() throws Exception {
        Activity activity = suggestionForm("12345", "qian@example.com");
        // A five-digit phone is rejected with its own toast and the form stays open. The next call
        // opens a fresh form to test a malformed email the same way.
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity = suggestionForm("13800001234", "qian.example.com");
        assertEquals("请输入正确的电子邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedSuggestionOffersARetryThatPostsAgain() throws Exception {
        // An opinion of spaces only is refused with the missing-Body message, and the form then
        // shows its retry text.
        Activity activity = suggestionForm("13800001234", "qian@example.com", "   ");
        assertEquals("缺少参数：Body", ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.texts(activity).toString(), Phone.texts(activity).contains("提交失败\n点击重试"));
        // The retry must post again, adding exactly one toast with the same refusal.
        int toasts = ShadowToast.shownToastCount();
        HallTaps.tap(activity, "点击重试");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("缺少参数：Body", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void surveyPostsEveryAnswerAndShowsTheVotes() throws Exception {
        Activity activity = open("003", "广元市政务服务满意度调查");
        List<String> shown = Phone.texts(activity);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("1、您对政务服务中心的总体评价是？",
                "3、不满意", "2、您通过哪些渠道办理过业务？（可多选）", "3、手机客户端", "2、红色版", "4、您的其他意见和建议")));
        // Three of the four questions are answered (one multiple-choice with two picks), so the
        // post is refused until the free-text fourth question has text.
        HallTaps.tap(activity, "1、满意");
        HallTaps.tap(activity, "1、政务服务大厅");
        HallTaps.tap(activity, "3、手机客户端");
        HallTaps.tap(activity, "2、红色版");
        Phone.click(activity.findViewById(R.id.sureinfo_post));
        assertEquals("亲，还有选项没有填写哦", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.news_item_et, "希望延长周末办公时间");
        Phone.click(activity.findViewById(R.id.sureinfo_post));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shown = Phone.texts(activity);
        // The results keep the order and numbers that the questions were answered in.
        assertTrue(shown.toString(), String.join("|", shown).matches(".*\\|1、您对政务服务中心的总体评价是？ 总票数: \\d+\\|.*"
                + "\\|2、您通过哪些渠道办理过业务？（可多选） 总票数: \\d+\\|.*\\|3、您最喜欢哪一张宣传图片？ 总票数: \\d+\\|.*"));
        int row = shown.indexOf("3、不满意");
        // Each option row is directly followed by its result line: a percent and a vote count in
        // parentheses.
        assertTrue(shown.toString(), shown.get(row + 1).matches("\\d+ % \\(\\d+ 票\\)"));
        assertFalse(shown.stream().anyMatch(t -> t.contains("您的其他意见和建议")));
        // The free-text question is left out of the results, and the submit text is gone once the
        // votes are shown.
        assertFalse(shown.contains("提交"));
    }

    /** The votes shown after posting, as "option=count" of the option rows. */
    private static String votesAfterPosting(String... options) throws Exception {
        // Opens a fresh copy of the survey for each call, taps the given options and posts.
        Activity activity = open("003", "城市公交出行情况调查");
        for (String option : options) {
            HallTaps.tap(activity, option);
        }
        Phone.click(activity.findViewById(R.id.sureinfo_post));
        List<String> shown = Phone.texts(activity);
        StringBuilder votes = new StringBuilder();
        // i + 1 stays inside the list while each text is paired with the one after it.
        for (int i = 0; i + 1 < shown.size(); i++) {
            if (shown.get(i + 1).endsWith("票)")) {
                // Any text followed by a line ending in 票) is an option. Its count is pulled from
                // the parentheses, e.g. an option followed by "40 % (4 票)" appends "option=4 ".
                votes.append(shown.get(i)).append('=').append(shown.get(i + 1).replaceAll(".*\\((\\d+) 票\\)", "$1")).append(' ');
            }
        }
        return votes.toString();
    }

    @Test
    public void surveyCountsTheTappedOption() throws Exception {
        String before = votesAfterPosting("3、10次以上", "2、线路覆盖");
        String after = votesAfterPosting("3、10次以上", "2、线路覆盖");
        // Two posts with the same answers: each tapped option must gain exactly one vote, and an
        // untapped option of the same question must not change. The after string is the failure
        // message.
        assertEquals(after, count(before, "3、10次以上") + 1, count(after, "3、10次以上"));
        assertEquals(after, count(before, "1、5次以下"), count(after, "1、5次以下"));
        assertEquals(after, count(before, "2、线路覆盖") + 1, count(after, "2、线路覆盖"));
    }

    private static int count(String votes, String option) {
        // Greedy .* on both sides keeps only the number after option=, which works because every
        // pair ends in a space. If the option is absent, nothing is replaced and parseInt throws
        // NumberFormatException.
        return Integer.parseInt(votes.replaceAll(".*" + option + "=(\\d+) .*", "$1"));
    }
}
