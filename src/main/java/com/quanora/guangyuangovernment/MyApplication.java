/*
 * Application subclass that sets up shared state once per process. onCreate stores the singleton,
 * registers the activity lifecycle helper, installs the crash handler, records screen size and a
 * derived web width, installs the default EventBus with the generated index, silences Logger,
 * opens the greenDAO database, creates the shared Gson and finally starts web-core preloading. The
 * DAO getters and query methods all go through the one session made in setDatabase, and font size
 * is stored through SPUtils under the key FontSize. Other classes reach this state through
 * getInstance, which returns null until onCreate has run.
 */
package com.quanora.guangyuangovernment;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.WindowManager;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.google.gson.Gson;
import com.quanora.guangyuangovernment.entity.DataInfo;
import com.quanora.guangyuangovernment.entity.GroupList;
import com.quanora.guangyuangovernment.entity.HomeList;
import com.quanora.guangyuangovernment.entity.LeaderList;
import com.quanora.guangyuangovernment.entity.NewsById;
import com.quanora.guangyuangovernment.greendao.gen.DaoMaster;
import com.quanora.guangyuangovernment.greendao.gen.DaoSession;
import com.quanora.guangyuangovernment.greendao.gen.DataInfoDao;
import com.quanora.guangyuangovernment.greendao.gen.GroupListDao;
import com.quanora.guangyuangovernment.greendao.gen.HomeListDao;
import com.quanora.guangyuangovernment.greendao.gen.LeaderListDao;
import com.quanora.guangyuangovernment.greendao.gen.NewsByIdDao;
import com.obdalor.library.util.DensityUtils;
import com.obdalor.library.util.SPUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends MultiDexApplication {

    public Activity sActivity;
    private static MyApplication mInstance;
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    private int webWidth;//网页显示宽度

    public Gson gson;//Gson

    private DaoSession mDaoSession;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoMaster.DevOpenHelper mHelper;

    //推送用户id
    public String getPushuserId() {
        return pushuserId;
    }

    public void setPushuserId(String pushuserId) {
        this.pushuserId = pushuserId;
    }

    //推送通道id
    public String getPushchannelId() {
        return pushchannelId;
    }

    public void setPushchannelId(String pushchannelId) {
        this.pushchannelId = pushchannelId;
    }

    /**
     * Push ids are held only in memory: null until the setters are called and not saved anywhere
     * by this class.
     */
    private String pushuserId;
    private String pushchannelId;

    public static MyApplication getInstance() {
        return mInstance;
    }

    public Activity getActivity() {
        return sActivity;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getWebWidth() {
        return webWidth;
    }

    public void setWebWidth(int webWidth) {
        this.webWidth = webWidth;
    }

    public void exit() {
        ActivityLifecycleHelper.exit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance works for everything started below and for later callers
        // such as BaseFragment's Gson lookup.
        mInstance = this;

        // Registered before any activity starts, so the helper can track the latest activity used
        // by BaseUtil's HUD and dialogs and by exit.
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build());

        //初始化错误日志管理器
        initCrashHandler();

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

        //获取屏幕信息
        setScreenWidth(wm.getDefaultDisplay().getWidth());
        setScreenHeight(wm.getDefaultDisplay().getHeight());

        // Screen width in px is converted by DensityUtils.px2dip and reduced by 24; if the
        // conversion gives 360, the web width is 336.
        setWebWidth(DensityUtils.px2dip(this, getScreenWidth()) - 24);

        // Builds the default EventBus with MyEventBusIndex, so subscriber lookup for the indexed
        // classes uses that table.
        EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();

        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Every priority is reported as not loggable, so Logger output through this
                // adapter is suppressed.
                return false;
            }
        });

        //初始化数据库
        setDatabase();
        //初始化Gson
        gson = new Gson();

        preinitX5WebCore();
        startService(new Intent(this, AdvanceLoadX5Service.class));
    }

    private void preinitX5WebCore() {

        // Preinit is requested only when the core is not yet initialised; the callback just logs
        // whether view init succeeded.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean success) {
                    // x5內核初始化完成回调
                    Log.d("app", " onViewInitFinished is " + success);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            // x5内核初始化接口
            QbSdk.preInit(getApplicationContext(), cb);
        }
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * 初始化捕获异常管理器
     */
    protected void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this.getApplicationContext());
        // Becomes the handler for uncaught exceptions on any thread that has no handler of its
        // own.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * 初始化数据库信息
     */
    private void setDatabase() {
        // Opens or creates the database file named here on the calling thread during onCreate; the
        // single session made from it backs every DAO getter below.
        mHelper = new DaoMaster.DevOpenHelper(this, "DongPoDov-db", null);
        db = mHelper.getWritableDatabase();

        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    // -----------------------------------------------------------------------
    //执行增删改查操作
    public HomeListDao getHomeListDao() {
        return getDaoSession().getHomeListDao();
    }

    public List<HomeList> getHomeList() {
        return getHomeListDao().queryBuilder().build().list();
    }

    public NewsByIdDao getNewsByIdDao() {
        return getDaoSession().getNewsByIdDao();
    }

    public List<NewsById> getNewsById(String articleId) {
        // Returns the rows whose ArticID equals articleId.
        return getNewsByIdDao().queryBuilder()
                .where(NewsByIdDao.Properties.ArticID.eq(articleId))
                .orderDesc()
                .build().list();
    }

    public LeaderListDao getLeaderListDao() {
        return getDaoSession().getLeaderListDao();
    }

    public List<LeaderList> getLeaderLis() {
        return getLeaderListDao().queryBuilder()
                .build().list();
    }

    public GroupListDao getGroupListDao() {
        return getDaoSession().getGroupListDao();
    }

    public List<GroupList> getGroupList() {
        return getGroupListDao().queryBuilder()
                .build().list();
    }

    public DataInfoDao getDataInfoDao() {
        return getDaoSession().getDataInfoDao();
    }


    public List<DataInfo> getDataInfoList(String tab) {
        // Returns the rows whose Type equals the given tab.
        return getDataInfoDao().queryBuilder()
                .where(DataInfoDao.Properties.Type.eq(tab))
                .build().list();
    }

    //文字大小
    public int getFontSize() {
        // Returns 1 when nothing has been saved yet; a stored value must be an Integer for the
        // cast to succeed.
        return (Integer) SPUtils.get(this, "FontSize", 1);
    }

    public void setFontSize(int fontSize) {
        SPUtils.put(this, "FontSize", fontSize);
    }

    /**
     * In-memory string with a getter and setter; nothing in this class reads it.
     */
    private String fragment4;

    public String getFragment4() {
        return fragment4;
    }

    public void setFragment4(String fragment4) {
        this.fragment4 = fragment4;
    }
}
