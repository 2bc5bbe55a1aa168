/*
 * Hosts the main screen: a toolbar with a logo link and a search button, a tab host whose three
 * tabs each show a fragment, and a left drawer with four shortcuts. onViewAnd finds the views and
 * wires the toolbar and drawer. onInitData then builds the tabs, the drawer list and the hamburger
 * toggle, and finally checks for an app update. The update check parses the server reply in a
 * network callback and hands the result to handlerUpdate, which either starts UpdateManager with
 * the saved download URL and change log or shows an error toast. Back presses go to the fragments
 * first.
 */
package com.quanora.guangyuangovernment.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.ItemBean;
import com.quanora.guangyuangovernment.event.FirstClickEvent;
import com.quanora.guangyuangovernment.fragment.MainFragment1;
import com.quanora.guangyuangovernment.fragment.MainFragment2;
import com.quanora.guangyuangovernment.fragment.MainFragment3;
import com.quanora.guangyuangovernment.util.TabFragmentHost;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.util.DensityUtils;
import com.obdalor.library.util.NetworkUtils;
import com.obdalor.library.util.TwitterRestClient;
import com.obdalor.library.util.UpdateManager;
import com.nineoldandroids.view.ViewHelper;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private TabFragmentHost tabHost;
    private LayoutInflater mLayoutInflater;
    private RecyclerView mRecyclerView;

    /**
     * Each entry supplies the tab tag and label, the selector icon and the fragment class.
     * onInitData builds one tab per entry in this order, so index 0 is the tab with the repeat-tap
     * handling.
     */
    private List<ItemBean> mItemBean = Arrays.asList(
            new ItemBean("首页", R.drawable.select_footer1, MainFragment1.class),
            new ItemBean("市政府", R.drawable.select_footer2, MainFragment2.class),
            new ItemBean("政务大厅", R.drawable.select_footer3, MainFragment3.class)
    );
    /**
     * Positions here must match the switch in the drawer click handler, which dispatches on the
     * index, not on the text.
     */
    private List<ItemBean> mDrawers = Arrays.asList(
            new ItemBean("我的收藏", R.mipmap.main1_1),
            new ItemBean("推荐给朋友", R.mipmap.main1_2),
            new ItemBean("设置", R.mipmap.main1_3),
            new ItemBean("关于我们", R.mipmap.main1_4)
    );
    /**
     * Overwritten by every getTabItemView call, so after setup they point at the last tab's views.
     */
    private ImageView tabImage;
    private TextView tabText;
    /**
     * Written by the update response callback and read in handlerUpdate's case 0, so both must be
     * set before message 0 is sent.
     */
    private String installUrl, changeLog;//下载地址和更新内容

    @Override
    public void onBackPressed() {
        // A fragment that handles the back press consumes it; twoToDefinish is called only when
        // none does.
        if (!BackHandlerHelper.handleBackPress(this)) {
            twoToDefinish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    @Override
    protected void onViewAnd() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is cleared before the toolbar becomes the action bar, so no title text appears
        // beside the toggle.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Home-as-up is enabled so that the ActionBarDrawerToggle made in onInitData can show its
        // hamburger icon there.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //顶部logo点击跳转至专题
        ImageView top_logo = (ImageView) findViewById(R.id.top_logo);
        // Tapping the logo opens a fixed web page in the app's URL screen.
        top_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrlActivity("http://www.gov.cn/zhuanti/100zhounian/index.htm");
            }
        });
        ImageView search_view = (ImageView) findViewById(R.id.search_view);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        mRecyclerView = (RecyclerView) findViewById(R.id.drawer_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tabHost = (TabFragmentHost) findViewById(R.id.tab_host);
        // The activity itself is the listener; its onClick below opens the search screen for this
        // view's id.
        search_view.setOnClickListener(this);
        // 监听
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Moves the drawer layout's first child, the main content, sideways by the drawer
                // width times the slide offset. A 600 px drawer at offset 0.5 shifts the content
                // 300 px, so the content looks pushed rather than covered.
                ViewHelper.setTranslationX(mDrawerLayout.getChildAt(0), drawerView.getMeasuredWidth() * slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

    }

    @Override
    protected void onInitData() {
        //Inflater
        mLayoutInflater = LayoutInflater.from(this);
        // The tab fragments are placed into content_frame through the support fragment manager.
        tabHost.setup(this, getSupportFragmentManager(), R.id.content_frame);
        tabHost.getTabWidget().setDividerDrawable(null);
        //Tab按钮
        int count = mItemBean.size();
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(mItemBean.get(i).getText()).
                    setIndicator(getTabItemView(i));
            tabHost.addTab(tabSpec, mItemBean.get(i).getaClass(), null);
        }
        // This listener replaces the tab's own click handling, so it must call setCurrentTab
        // itself. Tapping the first tab while it is already selected also posts a FirstClickEvent
        // to subscribers.
        tabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabHost.getCurrentTab() == 0) {
                    EventBus.getDefault().post(new FirstClickEvent("收藏操作"));
                }
                tabHost.setCurrentTab(0);
            }
        });
        tabHost.setCurrentTab(0);
        //设置包含ActionBar的DrawerToggle,使左上角的HomeAsUp变为一个DrawerToggle按钮(Hamburger,汉堡按钮)，并且同步
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        // Added as a second listener alongside the slide listener, so the content shift and the
        // toggle icon both follow the drawer.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        CommonAdapter<ItemBean> drawerAdapter = new CommonAdapter<ItemBean>(this, mRecyclerView, R.layout.item_main2list, mDrawers) {
            @Override
            protected void convert(ViewHolder holder, ItemBean bean, int i) {
                holder.setText(R.id.title, bean.getText());
                holder.setImageResource(R.id.icon, bean.getImage());
            }
        };
        drawerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, ItemBean itemBean, int position) {
                // Indexes follow mDrawers: 0 is collection, 1 share, 2 settings and 3 about.
                switch (position) {
                    case 0:
                        openActivity(MyCollectionActivity.class);
                        break;
                    case 1:
                        showShare("广元市政府客户端",
                                "广元市人民政府客户端是由广元市人民政府办公室主办，广元市电子政务外网运营中心负责运行维护。",
                                "", "http://share.example/app");
                        break;
                    case 2:
                        openActivity(SettingActivity.class);
                        break;
                    case 3:
                        openActivity(AboutActivity.class);
                        break;
                    default:
                        break;
                }
                // The drawer closes after any item, including the share action, which opens no new
                // screen.
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, ItemBean itemBean, int i) {
                return false;
            }
        });
        mRecyclerView.setAdapter(drawerAdapter);

        //检查更新
        sendAsync();
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    private View getTabItemView(int index) {
        // Inflated with a null parent, so the layout's root params are dropped; the icon size is
        // set by hand just after.
        View view = mLayoutInflater.inflate(R.layout.tab_item_top, null);
        tabImage = (ImageView) view.findViewById(R.id.tab_image);
        // The icon is fixed at 24 dp square, converted to pixels for the screen density, for
        // example 72 px at 3x.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 24),
                DensityUtils.dip2px(this, 24));
        tabImage.setLayoutParams(layoutParams);
        tabText = (TextView) view.findViewById(R.id.tab_text);
        tabImage.setImageResource(mItemBean.get(index).getImage());
        tabText.setText(mItemBean.get(index).getText());

        return view;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the hamburger icon into line with the drawer's state once any restored state has
        // been applied, which is too late to happen in onCreate.
        mDrawerToggle.syncState();
    }

    @Override
    public void setLoadingReload() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_view:
                openActivity(SearchActivity.class);
                break;
            default:
                break;
        }
    }

    //检查更新
    private void sendAsync() {
        //未连接网络
        if (!NetworkUtils.isNetAvailable(this)) {
            // With no network the update check is skipped with a toast, and nothing in this class
            // retries it.
            baseUtil.showToastNet();
            return;
        }
        RequestParams params = new RequestParams();
        // No parameters are sent. The reply is expected to hold a Data array whose first element
        // carries ChangeLog, Version and InstallUrl.
        TwitterRestClient.geturl(TwitterRestClient.BASE_URL + "WebApi.ashx?action=GetAppVer", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The failure text goes as the obj of message 1, so the toast is shown from
                // handlerUpdate on the main thread.
                Message.obtain(handlerUpdate, 1, "获取更新失败").sendToTarget();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    jsonObject = jsonArray.getJSONObject(0);
                    changeLog = jsonObject.getString("ChangeLog");
                    String Version = jsonObject.getString("Version");
                    installUrl = jsonObject.getString("InstallUrl");
                    //没有更新
                    if (TextUtils.isEmpty(installUrl) || TextUtils.equals(Version, baseUtil.getVersionCode() + "")) {
                        return;
                    }
                    // A static field, set here before handlerUpdate creates the UpdateManager in
                    // case 0.
                    UpdateManager.versionName = "GuangYuan.apk";
                    handlerUpdate.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handlerUpdate, 1, "获取更新失败").sendToTarget();
                }
            }
        });
    }

    //进行下载更新
    @SuppressLint("HandlerLeak")
    private Handler handlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 starts the update flow. Message 1 toasts its obj text, and the null check
            // skips messages that carry none.
            switch (msg.what) {
                case 0:
                    // handlerUpdate itself is passed to UpdateManager along with the saved URL and
                    // change log.
                    UpdateManager updateManager = new UpdateManager(MainActivity.this, installUrl, changeLog, handlerUpdate);
                    // 检查软件更新
                    updateManager.checkUpdateInfo();
                    break;
                case 1:
                    if (msg.obj != null) {
                        baseUtil.showToast(msg.obj + "");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
