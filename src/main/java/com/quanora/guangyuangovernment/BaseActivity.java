/*
 * Gives each screen a shared set of helpers: the app-wide Gson, a BaseUtil whose reload events
 * come back to the activity, and a title bar and image-preview overlay looked up by fixed ids. It
 * also offers ways to open links, activities, local files and the share sheet. While the activity
 * is in front it is stored as the application's sActivity, and onDestroy clears that entry only if
 * no later activity has replaced it. Back presses can go through twoToDefinish, and finger-down
 * touches can close the soft keyboard for the EditTexts a subclass lists.
 */
package com.quanora.guangyuangovernment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.google.gson.Gson;
import com.obdalor.library.util.TwitterRestClient;

import java.io.File;
import java.util.Locale;

/**
 * Base for the activities. Subclasses call setContentView and then init(), which runs onViewAnd
 * and onInitData in that order. baseUtil and gson are ready before init() runs.
 */
public abstract class BaseActivity extends SwipeBackActivity implements
        View.OnClickListener, BaseUtil.LoadingEvent {

    /**
     * Must match the authority of a FileProvider declared for this app. getUriForFile throws
     * IllegalArgumentException for an unknown authority or for a file outside its configured
     * paths.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.quanora.guangyuangovernment.fileprovider";

    protected BaseUtil baseUtil;

    protected Gson gson;

    //BaseActivityTitle
    protected RelativeLayout header_view = null;
    protected ImageView header_back = null;
    protected TextView header_title = null;
    protected ImageView header_right = null;
    protected TextView header_right_tv = null;

    //查看大图
    protected View mParent = null;
    protected ImageView mPhotoView = null;
    protected ViewPager mHackyViewPager = null;

    /**
     * Time in ms of the last back press that showed the exit toast; it is 0 until then.
     */
    private long exitTime = 0;

    protected abstract void onViewAnd();

    protected abstract void onInitData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = MyApplication.getInstance().getGson();
        // Created before the subclass's init(), so onViewAnd can use baseUtil. This activity also
        // receives the reload callback.
        baseUtil = new BaseUtil(this);
        baseUtil.onLoadingEvent(this);
    }

    protected void init() {
        onViewAnd();
        onInitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BaseUtil.showSurAlertDialog shows its dialog on this activity.
        MyApplication.getInstance().sActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //页面退出时取消对应的接口访问
        TwitterRestClient.clearClient();
        // When A opens B, B resumes before A is destroyed, so A must not clear B's entry.
        if (MyApplication.getInstance().sActivity == this) {
            MyApplication.getInstance().sActivity = null;
        }
    }

    protected void initHeaderOther() {
        // The layout must contain all five ids, or the calls below fail on null.
        header_view = (RelativeLayout) findViewById(R.id.header_view);
        header_back = (ImageView) findViewById(R.id.header_back);
        header_title = (TextView) findViewById(R.id.header_title);
        header_right = (ImageView) findViewById(R.id.header_right);
        header_right_tv = (TextView) findViewById(R.id.header_right_tv);

        // Back shows by default. The right icon and text start INVISIBLE, keeping their layout
        // space until a subclass shows one.
        header_back.setVisibility(View.VISIBLE);
        header_right.setVisibility(View.INVISIBLE);
        header_right_tv.setVisibility(View.INVISIBLE);

        // All three clicks go to this activity's onClick, where subclasses tell them apart by view
        // id.
        header_back.setOnClickListener(this);
        header_right.setOnClickListener(this);
        header_right_tv.setOnClickListener(this);
    }

    protected void initHeaderOpen() {
        // The layout needs open_parent, open_photo and open_pager. closeOpenView uses the parent
        // and pager found here.
        mParent = findViewById(R.id.open_parent);
        mPhotoView = (ImageView) findViewById(R.id.open_photo);
        mHackyViewPager = (ViewPager) findViewById(R.id.open_pager);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenView();
            }
        });
    }

    /**
     * Hides the image preview overlay and its pager.
     */
    public void closeOpenView() {
        mParent.setVisibility(View.GONE);
        mHackyViewPager.setVisibility(View.GONE);
    }

    //打开网页
    public void openUrlActivity(String url) {
        // The scheme may appear anywhere in the string. A bare host name without it only shows a
        // toast.
        if (url.contains("http://") || url.contains("https://")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            baseUtil.showToast("网址有误，请联系管理员");
        }
    }

    public void openActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        startActivity(intent);
    }

    public void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //打开本地文件
    public void openFileActivity(File file) {
        String name = file.getName();
        // Takes the text after the last dot, lower-cased: "Report.PDF" gives "pdf". With no dot,
        // lastIndexOf is -1, so the whole name is looked up.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            // An unknown extension still opens a chooser with any type, so the user can pick an
            // app.
            mimeType = "*/*";
        }
        Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // The receiving app can read the content URI only with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            baseUtil.showToast("没有可以打开此文件的应用");
        }
    }

    //分享
    public void showShare(String title, String text, String imageUrl, String url) {
        // The platform share sheet takes plain text only, so the image is not attached.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The title goes in the subject and is also the first line of the body, followed by the
        // text and the url, one per line.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    public void showShare(String title, String text, String imageUrl, String articId, int newsType) {
        // There is no web link for an article, so its id is shared. newsType 2 is an
        // information-publishing item, any other type a news article.
        String label = newsType == 2 ? "信息公开编号：" : "文章编号：";
        // For example, newsType 2 and id "15" share the line "信息公开编号：15" where the link would be.
        showShare(title, text, imageUrl, label + articId);
    }

    //再按一次退出程序
    public void twoToDefinish() {
        // exitTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms exits.
        if (System.currentTimeMillis() - exitTime > 2000) {
            baseUtil.showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exit();
        }
    }

    /**
     * Ids of the EditTexts whose soft keyboard is hidden when a touch lands outside them. Null
     * turns this off.
     */
    public int[] hideSoftByEditViewIds() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on a finger down, so a drag that leaves a field does not hide the keyboard
        // midway.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] ids = hideSoftByEditViewIds();
            View focus = getCurrentFocus();
            // Hides only when the focused view is one of the listed ids and the touch falls
            // outside every listed view. Moving between listed fields therefore keeps the keyboard
            // up.
            if (ids != null && focus != null && containsId(ids, focus.getId()) && !isTouchInViews(ids, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
        // The touch is always passed on, so hiding the keyboard never swallows it.
        return super.dispatchTouchEvent(ev);
    }

    private boolean containsId(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }

    private boolean isTouchInViews(int[] ids, MotionEvent ev) {
        // Uses window coordinates, the same frame as the event's x and y at the activity level.
        int[] location = new int[2];
        for (int id : ids) {
            View view = findViewById(id);
            // Gone or hidden views are skipped, so a touch over their old place counts as outside.
            if (view != null && view.isShown()) {
                view.getLocationInWindow(location);
                // Right and bottom edges are excluded: a view at x 0 with width 100 covers x from
                // 0 up to but not including 100.
                if (ev.getX() >= location[0] && ev.getX() < location[0] + view.getWidth()
                        && ev.getY() >= location[1] && ev.getY() < location[1] + view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }
}
