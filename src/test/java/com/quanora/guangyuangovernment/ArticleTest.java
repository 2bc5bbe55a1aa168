/*
 * Robolectric tests of the article screen, NewsByIdActivity, driven through the entry points the
 * app itself uses: an Intent carrying ArticID and NewsType, clicks on views, the web view client's
 * callbacks and calls on the JavaScript bridge registered as "Android". The static helpers hold
 * the shared steps: article opens a screen, web unwraps the X5 view to the platform WebView whose
 * Robolectric shadow records loads, clients and bridges, pageLoads and js replay the page's own
 * events, page reads the article HTML back through the bridge and find locates a visible view by
 * text. Every step that starts work is followed by Phone.settle() before anything is asserted.
 */
package com.quanora.guangyuangovernment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdalor.library.x5webview.X5WebView;
import com.quanora.guangyuangovernment.activity.MainActivity;
import com.quanora.guangyuangovernment.activity.NewsByIdActivity;
import com.quanora.guangyuangovernment.activity.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @BeforeClass
    public static void startServer() {
        Phone.server();
    }

    /** Opens an article with the Intent the lists build (ArticID, NewsType). */
    static NewsByIdActivity article(String id, int newsType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsByIdActivity.class)
                .putExtra("ArticID", id).putExtra("NewsType", newsType);
        // Settling before returning lets callers assert on the screen as it is after the work the
        // launch started.
        NewsByIdActivity activity = Robolectric.buildActivity(NewsByIdActivity.class, intent).setup().get();
        Phone.settle();
        return activity;
    }

    static WebView web(Activity activity) {
        // The X5 wrapper is unwrapped because Robolectric's ShadowWebView works on the platform
        // WebView inside it.
        return (WebView) ((X5WebView) activity.findViewById(R.id.news_webview)).getView();
    }

    /** The page asset has loaded, as the web view reports it. */
    static void pageLoads(Activity activity) {
        ShadowWebView shadow = shadowOf(web(activity));
        // Passes the last loaded URL, as a real WebView reports the page that finished.
        shadow.getWebViewClient().onPageFinished(web(activity), shadow.getLastLoadedUrl());
        Phone.settle();
    }

    /** Calls a method of the "Android" bridge as the page does. */
    static Object js(Activity activity, String name, Object... args) throws Exception {
        Object bridge = shadowOf(web(activity)).getJavascriptInterface("Android");
        // Takes the first public method with the name, so an overloaded bridge method would be
        // ambiguous here.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                // WebView exposes only methods marked @JavascriptInterface to the page, so an
                // unmarked method would be unreachable from JavaScript even though reflection can
                // call it.
                assertNotNull(name, m.getAnnotation(JavascriptInterface.class));
                m.setAccessible(true);
                Object result = m.invoke(bridge, args);
                Phone.settle();
                return result;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    static String page(Activity activity) throws Exception {
        StringBuilder html = new StringBuilder();
        // The content comes in pieces: the size first, then each piece by index, joined in order.
        int size = (Integer) js(activity, "getAndroidContentSize");
        for (int i = 0; i < size; i++) {
            html.append(js(activity, "getAndroidContent", i));
        }
        return html.toString();
    }

    /** The shown view with this text under root, or null. */
    static View find(View root, String text) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // as a whole.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Starts the main screen and clicks the second tab, index 1, settling after each step before
     * returning.
     */
    static MainActivity cityTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        ((TabHost) main.findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(1).performClick();
        Phone.settle();
        return main;
    }

    @Test
    public void anArticleFromTheCityTabShowsTitleSourceTimeAndBody() throws Exception {
        MainActivity main = cityTab();
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.recyclerView_main2_1);
        // Clicks the first item of the tab's strip, then follows the Intent it started into the
        // article screen.
        Phone.click(strip.getChildAt(0));
        NewsByIdActivity activity = Phone.follow(main);
        assertTrue(Phone.texts(activity).containsAll(java.util.Arrays.asList(
                "市政务服务中心推行“最多跑一次”", "广元市人民政府办公室", "2018-06-16 09:00")));
        // The screen first loads the local page asset; the article body is injected only after
        // that page finishes.
        assertEquals(com.quanora.guangyuangovernment.util.CommonUtility.html, shadowOf(web(activity)).getLastLoadedUrl());
        pageLoads(activity);
        assertEquals("javascript:addDivContent()", shadowOf(web(activity)).getLastLoadedUrl());
        assertTrue(page(activity).contains("首批“最多跑一次”事项清单"));
        js(activity, "onLoadFinish");
        // onLoadFinish applies the stored font size as a 100 percent zoom and asks the page to
        // report its height.
        assertEquals(100, web(activity).getSettings().getTextZoom());
        assertEquals("javascript:getResize()", shadowOf(web(activity)).getLastLoadedUrl());
        assertTrue((Integer) js(activity, "getAndroidWidth") > 0);
        js(activity, "setResize", 500);
        // setResize takes the page height and multiplies it by the screen density, truncated: 500
        // at density 1.5 gives 750 px.
        assertEquals((int) (500 * activity.getResources().getDisplayMetrics().density),
                activity.findViewById(R.id.news_webview).getLayoutParams().height);
    }

    @Test
    public void newsTypePicksTheAction() throws Exception {
        NewsByIdActivity news = article("1001", 1);
        assertTrue(Phone.texts(news).contains("市政府召开第十二次常务会议"));
        // NewsType 1 shows the news_view1 panel; type 2 hides it and puts its metadata into the
        // page HTML instead.
        assertTrue(news.findViewById(R.id.news_view1).isShown());
        NewsByIdActivity doc = article("5000101", 2);
        assertTrue(Phone.texts(doc).contains("广元市防汛减灾新闻发布会"));
        assertFalse(doc.findViewById(R.id.news_view1).isShown());
        String html = page(doc);
        assertTrue(html, html.contains("索引号") && html.contains("防汛,发布会") && html.contains("2018-06-19 15:00"));
        assertTrue(html.contains("介绍全市防汛减灾工作部署情况"));
    }

    @Test
    public void anArticleWithALinkOpensTheLink() {
        NewsByIdActivity news = article("5901", 1);
        // An article that carries a link starts a view Intent with that link and finishes itself
        // instead of showing the article.
        Intent view = shadowOf(news).getNextStartedActivity();
        assertEquals("http://www.example.gov.cn/zt/5901.html", view.getDataString());
        assertTrue(news.isFinishing());
        NewsByIdActivity doc = article("5902001", 2);
        assertEquals("http://www.example.gov.cn/gk/5902001.html", shadowOf(doc).getNextStartedActivity().getDataString());
        assertTrue(doc.isFinishing());
    }

    @Test
    public void theFontSizeCyclesAndIsKept() {
        NewsByIdActivity activity = article("1001", 1);
        Phone.click(activity.findViewById(R.id.news_bt1));
        // Before the page finishes loading, the button only shows a toast and changes nothing.
        assertEquals("请等待页面加载完成", ShadowToast.getTextOfLatestToast());
        pageLoads(activity);
        // From 100, the five clicks walk 125, 150, then wrap to 75, then 100 and 125 again.
        int[] zooms = {125, 150, 75, 100, 125};
        for (int zoom : zooms) {
            Phone.click(activity.findViewById(R.id.news_bt1));
            assertEquals(zoom, web(activity).getSettings().getTextZoom());
        }
        // The final zoom, 125, is saved in the application as size 2, which the settings screen
        // then shows and which a new article applies in onLoadFinish.
        assertEquals(2, MyApplication.getInstance().getFontSize());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Phone.settle();
        assertTrue(Phone.texts(settings).contains("大"));
        NewsByIdActivity again = article("1002", 1);
        pageLoads(again);
        // js throws checked exceptions and this test declares none, so they are rethrown as an
        // AssertionError.
        try {
            js(again, "onLoadFinish");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertEquals(125, web(again).getSettings().getTextZoom());
    }

    @Test
    public void anAttachmentDownloadsAndOpens() throws Exception {
        NewsByIdActivity activity = article("1001", 1);
        pageLoads(activity);
        String link = "http://www.cngy.gov.cn/UploadFile/ArticFile/notice.txt";
        assertTrue(page(activity).contains("<a href='" + link + "'>会议纪要全文</a>"));
        // A tapped attachment link loads in the web view, which hands it to the download listener.
        ShadowWebView shadow = shadowOf(web(activity));
        shadow.getWebViewClient().shouldOverrideUrlLoading(web(activity), link);
        assertEquals(link, shadow.getLastLoadedUrl());
        // The phone's network sends the app's own link to the stand-in, which serves its path.
        shadow.getDownloadListener().onDownloadStart(link, "", "", "text/plain", 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(find(ask.getWindow().getDecorView(), "是否下载文件？"));
        // Clicking the button with that text in the first dialog starts the download and replaces
        // the dialog with a progress dialog.
        find(ask.getWindow().getDecorView(), "确定").performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(find(progress.getWindow().getDecorView(), "下载进度"));
        Intent open = null;
        // The download finishes asynchronously, so this polls every 25 ms, up to 200 times or
        // about 5 seconds, for the Intent that opens the file.
        for (int i = 0; i < 200 && open == null; i++) {
            Thread.sleep(25);
            Phone.settle();
            open = shadowOf(activity).getNextStartedActivity();
        }
        assertFalse(progress.isShowing());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        File file = new File(com.obdalor.library.util.UpdateManager.savePath + "notice.txt");
        // The saved copy under UpdateManager.savePath must equal the source file under
        // stubs/server/files byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/files/notice.txt")),
                Files.readAllBytes(file.toPath())));
        // A second tap finds the file and offers to open it.
        shadow.getDownloadListener().onDownloadStart(link, "", "", "text/plain", 0);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "文件已下载，是否打开"));
        Phone.click(find(dialog, "确定"));
        // Opening the already downloaded file uses the same data URI as the first open.
        assertEquals(open.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aPictureOpensFullScreenAndBackClosesIt() throws Exception {
        NewsByIdActivity activity = article("1001", 1);
        pageLoads(activity);
        View parent = activity.findViewById(R.id.open_parent);
        assertFalse(parent.isShown());
        // openImage gets an image URL on the test server, as the page would pass it.
        js(activity, "openImage", Phone.server().baseUrl() + "files/img1.png");
        assertTrue(parent.isShown());
        // Back first closes the full-screen picture; the activity stays open.
        activity.onBackPressed();
        assertFalse(parent.isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theVideoCardShowsAndItsButtonAnswers() {
        NewsByIdActivity activity = article("5902", 1);
        assertTrue(activity.findViewById(R.id.news_video).isShown());
        // This host has no X5 core, so TbsVideo cannot play and the app says so.
        Phone.click(activity.findViewById(R.id.video_btn));
        assertEquals("播放地址有误，请联系管理员", ShadowToast.getTextOfLatestToast());
        // An article without a video, 1001, leaves the video card hidden.
        assertFalse(article("1001", 1).findViewById(R.id.news_video).isShown());
    }

    @Test
    public void theShareButtonSharesTheArticle() {
        NewsByIdActivity activity = article("1001", 1);
        pageLoads(activity);
        Phone.click(activity.findViewById(R.id.news_bt3));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND Intent whose text must include the title, the source line and
        // the article id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("市政府召开第十二次常务会议") && text.contains("来源:广元市人民政府办公室")
                && text.contains("1001"));
    }
}
