/*
 * Builds a home screen whose list header holds an auto-turning image banner with its own dot
 * indicators and a scrolling row of notification titles, followed by a sectioned list of articles
 * grouped by their type string. On first load it shows whatever earlier responses were cached
 * through MyApplication, then reloads over the network. One request feeds the banner, one feeds
 * the title row, and a third starts a chain of requests in which each success calls the next,
 * appending to mListsTemp. Callbacks report by sending a code to mPreviewHandler, which applies
 * results to the views: 101 banner, 102 titles, 103 list, 99 error or end. The shared fields
 * isHave and msgString carry cache state and error text from the callbacks to that handler.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.activity.NewsByIdActivity;
import com.quanora.guangyuangovernment.activity.NewsListActivity;
import com.quanora.guangyuangovernment.activity.NewsOnlineInterActivity;
import com.quanora.guangyuangovernment.data.GetHomeSlideshow;
import com.quanora.guangyuangovernment.data.GetInfoSendList;
import com.quanora.guangyuangovernment.data.GetNotification;
import com.quanora.guangyuangovernment.data.GetOnlineInterview;
import com.quanora.guangyuangovernment.entity.DataInfo;
import com.quanora.guangyuangovernment.entity.HomeList;
import com.quanora.guangyuangovernment.event.FirstClickEvent;
import com.quanora.guangyuangovernment.util.NetworkImageHolderView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.convenientbanner.ConvenientBanner;
import com.obdalor.library.convenientbanner.holder.CBViewHolderCreator;
import com.obdalor.library.convenientbanner.listener.OnItemClickListener;
import com.obdalor.library.lazyviewpager.LazyFragmentPagerAdapter;
import com.obdalor.library.util.DensityUtils;
import com.obdalor.library.util.NetworkUtils;
import com.obdalor.library.util.TimeDateUtils;
import com.obdalor.library.util.TwitterRestClient;
import com.obdalor.library.view.MarqueeView;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.base.SectionSupport;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.section.SectionAdapter;
import com.zhy.adapter.recyclerview.utils.RecyclerViewItemDecoration;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class Fragment1 extends BaseFragment implements OnItemClickListener, LazyFragmentPagerAdapter.Laziable {

    /**
     * mListsTemp collects items while the request chain runs, and mLists is the list the adapter
     * shows. Only message 103 copies the collected items into mLists, so the list on screen
     * changes only when that message is handled.
     */
    private List<HomeList> mLists, mListsTemp;
    /**
     * Banner items in page order; banner page positions index into this list directly, so it has
     * to match the page list last given to setPages.
     */
    private List<GetHomeSlideshow.DataBean> mListBanners;
    /**
     * Notification items in marquee order; the marquee's click position indexes into this list
     * directly.
     */
    private List<GetNotification.DataBean.ItemsBean> mListTitles;


    private XRecyclerView mRecyclerView;
    private SectionAdapter<HomeList> mAdapter;
    private SectionSupport<HomeList> sectionSupport;
    private ConvenientBanner mConvenientBanner;
    private TextView mConvenientBanner_text;
    private LinearLayout mConvenientBanner_point;
    /**
     * One dot view per banner page, rebuilt by setpages and repainted on each page change.
     */
    private ArrayList<ImageView> mPointViews;
    private MarqueeView marqueeView;

    /**
     * Two drawable ids: index 1 marks the current banner page, index 0 every other page.
     */
    private int[] page_indicatorId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, posted FirstClickEvent
        // objects reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * Sets up the list and its header, which holds the marquee, the banner, the banner caption and
     * the dot container, all looked up in include_banner rather than in the fragment layout.
     */
    private void assignViews(View view) {

        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView.setHasFixedSize(true);

        // With a null root, the layout attributes on the root element of include_banner are not
        // applied.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.include_banner, null, false);
        marqueeView = (MarqueeView) headView.findViewById(R.id.marqueeView);
        mConvenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner1);
        mConvenientBanner_text = (TextView) headView.findViewById(R.id.convenientBanner_text);
        mConvenientBanner_point = (LinearLayout) headView.findViewById(R.id.convenientBanner_point);
        // Fixes the banner to a 16:9 box as wide as the screen; integer math truncates, so a 1080
        // px width gives 1080 * 9 / 16 = 607 px of height.
        mConvenientBanner.setLayoutParams(new FrameLayout.LayoutParams(MyApplication.getInstance().getScreenWidth(), MyApplication.getInstance().getScreenWidth() * 9 / 16));
        // From here the header belongs to the list, so it scrolls with the items and sits above
        // them.
        mRecyclerView.addHeaderView(headView);

        // Hands the list to baseUtil, whose loading, error, no-data and no-network views the rest
        // of this class switches between.
        baseUtil.initLoadView(mRecyclerView);
    }

    /**
     * EventBus finds subscribers by the annotation, not the method name; with no thread mode set,
     * this runs on whichever thread posts the event, and it scrolls the list back to the top.
     */
    @Subscribe
    public void onEventMainThread(FirstClickEvent event) {
        Logger.d(event.getMsg());
        baseUtil.scrollRecycleViewTo(mRecyclerView, 0);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    /**
     * Wires the views, then creates the empty data lists and the section rules; setpages, the
     * marquee and message 103 rely on these lists being non-null before any data arrives.
     */
    @Override
    protected void onViewAnd(View view) {
        assignViews(view);

        mLists = new ArrayList<>();
        // A null adapter makes message 103 build a new adapter for this list view instead of
        // notifying one bound to an earlier view.
        mAdapter = null;
        mListsTemp = new ArrayList<>();
        mListBanners = new ArrayList<>();
        mListTitles = new ArrayList<>();
        mPointViews = new ArrayList<>();

        page_indicatorId = new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator_app};

        // Gives SectionAdapter each item's section key, the header layout and its view ids, and
        // what a tap on a header's more view does.
        sectionSupport = new SectionSupport<HomeList>() {
            @Override
            public String getType(HomeList s) {
                // The section key is the item's type string; concatenating with an empty string
                // turns a null type into the text null instead of throwing.
                return s.getType() + "";
            }

            // Opens the full list for a section; the extra key tells NewsListActivity which kind
            // of id it receives, chosen by the section type. Example: a 县区动态 section from
            // sendAsync5 has classId 2, so it fails the two exact matches, hits the contains
            // check, and sends title 县区动态 with did 2.
            @Override
            public void setOnClickListener(final HomeList s) {
                Bundle bundle = new Bundle();
                String type = s.getType();
                if (TextUtils.equals(type, "广元要闻") || TextUtils.equals(type, "办事服务")) {
                    bundle.putString("title", s.getType());
                    bundle.putString("id", s.getClassId());
                    openActivity(NewsListActivity.class, bundle);
                } else if (type.contains("动态")) {
                    bundle.putString("title", s.getType());
                    bundle.putString("did", s.getClassId());
                    openActivity(NewsListActivity.class, bundle);
                } else if (TextUtils.equals(type, "在线访谈")) {
                    bundle.putString("title", s.getType());
                    bundle.putString("gid", "001");
                    openActivity(NewsListActivity.class, bundle);
                } else {
                    bundle.putString("title", s.getType());
                    bundle.putString("kid", s.getClassId());
                    openActivity(NewsListActivity.class, bundle);
                }
            }

            @Override
            public int sectionHeaderLayoutId() {
                return R.layout.header_view;
            }

            @Override
            public int sectionHeaderViewId() {
                return R.id.header_view;
            }

            @Override
            public int sectionTitleTextViewId() {
                return R.id.title;
            }

            @Override
            public int sectionTextClickViewId() {
                return R.id.more;
            }

            // Every section header shows the same more text.
            @Override
            public String getClickType(HomeList s) {
                return "更多";
            }
        };

        // While a finger is down on the banner, the list may not intercept the gesture, so a
        // sideways swipe turns banner pages instead of being taken by the list; the hold is lifted
        // on ACTION_UP.
        mConvenientBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mRecyclerView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so the banner's own paging still
                // receives it.
                return false;
            }
        });
    }

    /**
     * Loading starts here: cached data first, then the network through the refresh listener.
     */
    @Override
    protected void onInitData() {
        setLoadRefresh();
    }

    /**
     * Reloads everything from the network with the loading view shown, skipping the cache step in
     * setLoadRefresh.
     */
    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        onLoadRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Restarts the marquee with the current titles; message 102 calls this each time mListTitles
     * is refilled from the cache or the network.
     */
    private void setHorizontalScrollView() {
        List<String> infoList = new ArrayList<String>();
        for (int i = 0; i < mListTitles.size(); i++) {
            infoList.add(mListTitles.get(i).getTitle());
        }
        marqueeView.startWithList(infoList);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // A non-empty online link opens as a web page; otherwise the article screen gets
                // the item id and news type. The position comes from infoList, which was built
                // from mListTitles in the same order.
                if (!TextUtils.isEmpty(mListTitles.get(position).getOnline())) {
                    openUrlActivity(mListTitles.get(position).getOnline());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ArticID", mListTitles.get(position).getId());
                    bundle.putInt("NewsType", mListTitles.get(position).getNewsType());
                    openActivity(NewsByIdActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Rebuilds the banner from mListBanners: the page images, the caption, and one dot per page.
     */
    private void setpages() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < mListBanners.size(); i++) {
            list.add(mListBanners.get(i).getArticImage());
        }
        // An empty slideshow empties the banner, its title and its indicators, so no old page is
        // left to index the emptied mListBanners.
        if (list.size() == 0) {
            mConvenientBanner_text.setText("");
            mConvenientBanner_point.removeAllViews();
            mPointViews.clear();
            mConvenientBanner.setPages(null, list);
            return;
        }
        // The caption starts at the first page's title, matching dot 0, which the loop below marks
        // current.
        mConvenientBanner_text.setText(mListBanners.get(0).getArticTitle());
        mConvenientBanner_point.removeAllViews();
        mPointViews.clear();
        for (int i = 0; i < mListBanners.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // Each dot is 12 dp square, converted to pixels for this screen; the 5 px side padding
            // spaces the dots apart.
            LinearLayout.LayoutParams params_rb = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 12), DensityUtils.dip2px(getActivity(), 12));
            imageView.setLayoutParams(params_rb);
            imageView.setPadding(5, 0, 5, 0);
            if (i == 0) {
                imageView.setImageResource(page_indicatorId[1]);
            } else {
                imageView.setImageResource(page_indicatorId[0]);
            }
            mPointViews.add(imageView);
            mConvenientBanner_point.addView(imageView);
        }
        // Gives the banner its image URLs and one NetworkImageHolderView per page, turns off the
        // banner's own point views so only the dots built above show, and routes taps to
        // onItemClick.
        mConvenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, list)
                .setPointViewVisible(false)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // Keeps caption and dots in step with the page. Example: with three pages and
                    // position 2, dots 0 and 1 get index 0 and dot 2 gets index 1; the position
                    // has to fall within mListBanners and mPointViews, which setpages builds to
                    // the same size.
                    @Override
                    public void onPageSelected(int position) {
                        mConvenientBanner_text.setText(mListBanners.get(position).getArticTitle());
                        for (int i = 0; i < mPointViews.size(); i++) {
                            mPointViews.get(position).setImageResource(page_indicatorId[1]);
                            if (position != i) {
                                mPointViews.get(i).setImageResource(page_indicatorId[0]);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .setOnItemClickListener(this);
    }

    /**
     * Banner taps index mListBanners by page position: a non-empty online link opens as a web
     * page, otherwise NewsByIdActivity opens with ArticID and NewsType.
     */
    @Override
    public void onItemClick(int position) {
        if (!TextUtils.isEmpty(mListBanners.get(position).getOnline())) {
            openUrlActivity(mListBanners.get(position).getOnline());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("ArticID", mListBanners.get(position).getArticID());
            bundle.putInt("NewsType", mListBanners.get(position).getNewsType());
            openActivity(NewsByIdActivity.class, bundle);
        }
    }

    /**
     * Starts three independent requests for the banner, the titles, and the list chain; their
     * replies can arrive in any order, each sending its own message.
     */
    private void onLoadRefresh() {
        sendAsync();
        sendAsync1();
        // This id also makes sendAsync2 clear the collected and stored list items, and leads the
        // chain on through sendAsync3 and sendAsync5 to sendAsync4.
        sendAsync2("20160708142414442");
    }

    /**
     * Shows the cached copies of all three data sets at once, then asks the list for a refresh
     * that loads them again over the network.
     */
    private void setLoadRefresh() {
        // Only pull-to-refresh is used; load-more is switched off and its callback does nothing.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Type 7 rows hold raw slideshow responses stored by sendAsync; each is parsed again and
        // its items appended, so the banner can show before the network answers.
        List<DataInfo> dataInfoList = MyApplication.getInstance().getDataInfoList("7");
        for (int i = 0; i < dataInfoList.size(); i++) {
            GetHomeSlideshow entity = gson.fromJson(dataInfoList.get(i).getData(), GetHomeSlideshow.class);
            mListBanners.addAll(entity.getData());
        }
        // Each of the three checks overwrites isHave, so once this method ends it reflects only
        // the cached home list; message 101 is sent only when banner items were cached.
        if (mListBanners == null || mListBanners.size() == 0) {
            isHave = false;
        } else {
            isHave = true;
            mPreviewHandler.sendEmptyMessage(101);
        }

        // Type 8 rows are the notification responses stored by sendAsync1, replayed the same way
        // for the marquee.
        dataInfoList = MyApplication.getInstance().getDataInfoList("8");
        for (int i = 0; i < dataInfoList.size(); i++) {
            GetNotification entity = gson.fromJson(dataInfoList.get(i).getData(), GetNotification.class);
            mListTitles.addAll(entity.getData().getItems());
        }
        if (mListTitles == null || mListTitles.size() == 0) {
            isHave = false;
        } else {
            isHave = true;
            mPreviewHandler.sendEmptyMessage(102);
        }

        // mListsTemp becomes the list object MyApplication returns, so the later clear in
        // sendAsync2 acts on that returned object.
        mListsTemp = MyApplication.getInstance().getHomeList();
        if (mListsTemp == null || mListsTemp.size() == 0) {
            isHave = false;
        } else {
            isHave = true;
            mPreviewHandler.sendEmptyMessage(103);
        }

        // Posted to the view's queue so it runs after the current setup; XRecyclerView's
        // setRefreshing(true) shows the refresh header and calls the listener's onRefresh, which
        // starts onLoadRefresh.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(true);
            }
        });
    }

    /**
     * True when cached data exists; error and offline paths use it to choose between a full-screen
     * error view and a toast.
     */
    private boolean isHave = false;
    /**
     * Last error text set by any request callback; case 99 reads it, so a later failure overwrites
     * an earlier text not yet shown.
     */
    private String msgString = null;
    /**
     * Where request results reach the views; a Handler built with no arguments uses the Looper of
     * the thread that creates the fragment.
     */
    protected Handler mPreviewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment has left its activity; they are dropped then,
            // since the view updates below need an activity.
            if (getActivity() == null) return;
            switch (msg.what) {
                // Ends a refresh with an error, or ends a chain step that has no next step; the
                // refresh header is reset either way.
                case 99:
                    mRecyclerView.reset();
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试"))
                        baseUtil.showToast(msgString);
                    // The error view replaces the list only when nothing was cached or no items
                    // are shown yet; otherwise the current items stay up.
                    if (!isHave || mLists == null || mLists.size() == 0) {
                        baseUtil.showErrorLoadView();
                    } else {
                        baseUtil.closeLoadView();
                    }
                    break;
                case 101:
                    setpages();
                    break;
                case 102:
                    setHorizontalScrollView();
                    break;
                // Shows the collected list, from the cache in setLoadRefresh or from the last
                // chain step in sendAsync4.
                case 103:
                    mRecyclerView.refreshComplete();
                    // With nothing collected, the no-data view appears only when isHave is false;
                    // otherwise the content already shown stays.
                    if (mListsTemp == null || mListsTemp.size() == 0) {
                        if (!isHave)
                            baseUtil.showNoDataLoadView();
                    } else {
                        // Copied rather than shared, so mListsTemp can be cleared and refilled by
                        // the next refresh while the adapter keeps showing mLists.
                        mLists.clear();
                        mLists.addAll(mListsTemp);
                        baseUtil.closeLoadView();
                        // The adapter is built when a list is first shown and reused after that;
                        // later refreshes only notify it.
                        if (mAdapter == null) {
                            mAdapter = new SectionAdapter<HomeList>(getActivity(), mRecyclerView, R.layout.item_list, mLists, sectionSupport) {
                                @Override
                                protected void convert(ViewHolder holder, final HomeList s, int position) {
                                    // Row views are reused, so the image visibility is set in both
                                    // branches; an item without a title image hides the image
                                    // view.
                                    if (TextUtils.isEmpty(s.getTitleImage())) {
                                        holder.setVisible(R.id.image, false);
                                    } else {
                                        holder.setVisible(R.id.image, true);
                                        holder.setImageUrl(R.id.image, s.getTitleImage());
                                    }
                                    holder.setText(R.id.title, s.getArticTitle());
                                    holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(s.getCreatTime()));
                                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Online interview rows, which sendAsync4 builds with
                                            // an interview id as ArticID, open the interview
                                            // screen; other rows follow the same link-or-article
                                            // rule as the banner.
                                            if (TextUtils.equals(s.getType(), "在线访谈")) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("Oid", s.getArticID());
                                                openActivity(NewsOnlineInterActivity.class, bundle);
                                            } else if (!TextUtils.isEmpty(s.getOnline())) {
                                                openUrlActivity(s.getOnline());
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("ArticID", s.getArticID());
                                                bundle.putInt("NewsType", s.getNewsType());
                                                openActivity(NewsByIdActivity.class, bundle);
                                            }
                                        }
                                    });
                                }
                            };
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    //请求网络并缓存
    private void sendAsync() {
        // Loads the banner slides. Offline, it resets the refresh header and shows the no-network
        // view when nothing is cached, or just a toast when something is, and sends no request.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
            return;
        }
        RequestParams requestParams = new RequestParams();
        TwitterRestClient.post("Api.ashx?action=GetHomeSlideshow", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    GetHomeSlideshow entity = gson.fromJson(responseString, GetHomeSlideshow.class);
                    // On success the stored type 7 rows are replaced by this raw response, which
                    // setLoadRefresh parses on the next start, and mListBanners is refilled in
                    // place before message 101 redraws the banner.
                    if (entity.isResult()) {
                        List<DataInfo> dataInfoList = MyApplication.getInstance().getDataInfoList("7");
                        for (int i = 0; i < dataInfoList.size(); i++) {
                            MyApplication.getInstance().getDataInfoDao().delete(dataInfoList.get(i));
                        }
                        DataInfo dataInfo = new DataInfo();
                        dataInfo.setType(7);
                        dataInfo.setData(responseString);
                        MyApplication.getInstance().getDataInfoDao().insert(dataInfo);

                        mListBanners.clear();
                        mListBanners.addAll(entity.getData());
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        // The server's own message becomes the toast text.
                        msgString = entity.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error lands here, including a null data list passed to addAll,
                    // with a text that case 99 toasts.
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A timeout gets its own text whatever message the exception carries. Any other
                // failure gets the generic text, which case 99 does not toast.
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    private void sendAsync1() {
        // Loads the first page of three notifications for the marquee, with the same offline
        // handling as sendAsync.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("pageSize", "3");
        requestParams.add("pageIndex", "1");
        TwitterRestClient.post("Api.ashx?action=GetNotification", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    GetNotification entity = gson.fromJson(responseString, GetNotification.class);
                    // Same storage rule as the slides, under type 8; mListTitles is refilled in
                    // place, so the marquee click handler, which reads the field, sees the new
                    // items after message 102.
                    if (entity.isResult()) {
                        List<DataInfo> dataInfoList = MyApplication.getInstance().getDataInfoList("8");
                        for (int i = 0; i < dataInfoList.size(); i++) {
                            MyApplication.getInstance().getDataInfoDao().delete(dataInfoList.get(i));
                        }
                        DataInfo dataInfo = new DataInfo();
                        dataInfo.setType(8);
                        dataInfo.setData(responseString);
                        MyApplication.getInstance().getDataInfoDao().insert(dataInfo);

                        mListTitles.clear();
                        mListTitles.addAll(entity.getData().getItems());
                        mPreviewHandler.sendEmptyMessage(102);
                    } else {
                        msgString = entity.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    //请求网络并缓存
    private void sendAsync2(final String classId) {
        // One step of the list chain, fetching three items of a news class; offline, it stops the
        // chain with the same view handling as sendAsync.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
            return;
        }
        // Only this id starts a fresh collection: the collected items and all stored home list
        // rows are cleared before any item of the new round is added.
        if (TextUtils.equals(classId, "20160708142414442")) {//第一个ID重来一次
            mListsTemp.clear();
            MyApplication.getInstance().getHomeListDao().deleteAll();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("classId", classId);
        requestParams.add("pageSize", "3");
        requestParams.add("pageIndex", "1");
        TwitterRestClient.post("Api.ashx?action=GetNewsList", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // The reply is read with JSONObject rather than a Gson model: Result gates it,
                    // and Data.Items holds the items, each mapped to HomeList by Gson.
                    if (jsonObject.getBoolean("Result")) {
                        JSONArray jsa = jsonObject.getJSONObject("Data").getJSONArray("Items");
                        for (int i = 0; i < jsa.length(); i++) {
                            HomeList entity = gson.fromJson(jsa.getString(i), HomeList.class);
                            // The request's class id and a section type are stamped on each item;
                            // for a class id other than the two listed, the parsed type is kept.
                            entity.setClassId(classId);
                            if (TextUtils.equals(classId, "20160708142414442")) {
                                entity.setType("广元要闻");
                            } else if (TextUtils.equals(classId, "20160628095910458")) {
                                entity.setType("办事服务");
                            }
                            // A failed store insert is ignored, so the item still shows in this
                            // round.
                            try {
                                MyApplication.getInstance().getHomeListDao().insert(entity);
                            } catch (Exception e) {
                            }
                            mListsTemp.add(entity);
                        }
                        // The class id picks the next step: the first id leads to sendAsync3, the
                        // other listed id straight to sendAsync4, and any other id ends with
                        // message 99, which resets the refresh header without showing the list.
                        if (TextUtils.equals(classId, "20160708142414442")) {
                            sendAsync3("50001");
                        } else if (TextUtils.equals(classId, "20160628095910458")) {
                            sendAsync4();
                        } else {
                            mPreviewHandler.sendEmptyMessage(99);
                        }
                    } else {
                        msgString = jsonObject.getString("Message");
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Fetches three items of a channel list and maps them to HomeList rows. The chain calls it
     * three times in a row, each kid naming the section and the next call: 50001 gives 新闻发布会, the
     * five-channel string gives 政府文件, and the empty string gives 信息公开, after which sendAsync5
     * takes over.
     */
    private void sendAsync3(final String kid) {
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("pageSize", "3");
        requestParams.add("pageIndex", "1");
        requestParams.add("ChanId", kid);
        TwitterRestClient.post("Api.ashx?action=GetInfoSendList", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    GetInfoSendList entity = gson.fromJson(responseString, GetInfoSendList.class);
                    if (entity.isResult()) {
                        if (TextUtils.equals(kid, "50001")) {
                            HomeList entity1;
                            // Only id, news type, creation time and title are copied from each
                            // item, and the description is set to an empty string.
                            for (int i = 0; i < entity.getData().getItems().size(); i++) {
                                entity1 = new HomeList();
                                entity1.setType("新闻发布会");
                                entity1.setClassId(kid);
                                entity1.setArticDesc("");
                                entity1.setArticID(entity.getData().getItems().get(i).getId());
                                entity1.setNewsType(entity.getData().getItems().get(i).getNewsType());
                                entity1.setCreatTime(entity.getData().getItems().get(i).getCreatTime());
                                entity1.setArticTitle(entity.getData().getItems().get(i).getTitle());
                                try {
                                    MyApplication.getInstance().getHomeListDao().insert(entity1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mListsTemp.add(entity1);
                            }
                            // The next channel group is requested only after this group's items
                            // are in mListsTemp, which keeps mListsTemp in request order.
                            sendAsync3("50003,50004,50005,50006,50008");
                        } else if (TextUtils.equals(kid, "50003,50004,50005,50006,50008")) {
                            HomeList entity1;
                            for (int i = 0; i < entity.getData().getItems().size(); i++) {
                                entity1 = new HomeList();
                                entity1.setType("政府文件");
                                entity1.setClassId(kid);
                                entity1.setArticDesc("");
                                entity1.setArticID(entity.getData().getItems().get(i).getId());
                                entity1.setNewsType(entity.getData().getItems().get(i).getNewsType());
                                entity1.setCreatTime(entity.getData().getItems().get(i).getCreatTime());
                                entity1.setArticTitle(entity.getData().getItems().get(i).getTitle());
                                try {
                                    MyApplication.getInstance().getHomeListDao().insert(entity1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mListsTemp.add(entity1);
                            }
                            // The empty kid selects the third branch below, and its rows get an
                            // empty classId as well.
                            sendAsync3("");
                        } else if (TextUtils.isEmpty(kid)) {
                            HomeList entity1;
                            for (int i = 0; i < entity.getData().getItems().size(); i++) {
                                entity1 = new HomeList();
                                entity1.setType("信息公开");
                                entity1.setClassId(kid);
                                entity1.setArticDesc("");
                                entity1.setArticID(entity.getData().getItems().get(i).getId());
                                entity1.setNewsType(entity.getData().getItems().get(i).getNewsType());
                                entity1.setCreatTime(entity.getData().getItems().get(i).getCreatTime());
                                entity1.setArticTitle(entity.getData().getItems().get(i).getTitle());
                                try {
                                    MyApplication.getInstance().getHomeListDao().insert(entity1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mListsTemp.add(entity1);
                            }
                            // With the channel lists done, the chain moves on to the activity
                            // lists, starting with type 1.
                            sendAsync5("1");
                        }
                    } else {
                        msgString = entity.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Last step of the list chain: asks for up to 30 interviews and keeps at most one, the first
     * whose status is 2.
     */
    private void sendAsync4() {
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("pageSize", "30");
        requestParams.add("pageIndex", "1");
        TwitterRestClient.post("Api.ashx?action=GetOnlineInterview", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    GetOnlineInterview entity = gson.fromJson(responseString, GetOnlineInterview.class);
                    if (entity.isResult()) {
                        for (int i = 0; i < entity.getData().getItems().size(); i++) {
                            if (entity.getData().getItems().get(i).getOnli_inte_view_status() == 2) {
                                HomeList entity1 = new HomeList();
                                entity1.setType("在线访谈");
                                entity1.setClassId("在线访谈");
                                entity1.setArticDesc("");
                                // The numeric interview id becomes a string ArticID, and NewsType
                                // holds the status, so it is 2 for every row built here.
                                entity1.setArticID(entity.getData().getItems().get(i).getOnli_inte_view_id() + "");
                                entity1.setNewsType(entity.getData().getItems().get(i).getOnli_inte_view_status());
                                entity1.setCreatTime(entity.getData().getItems().get(i).getOnli_inte_view_updtime());
                                entity1.setArticTitle(entity.getData().getItems().get(i).getOnli_inte_view_title());
                                entity1.setTitleImage(entity.getData().getItems().get(i).getTitleImage());
                                try {
                                    MyApplication.getInstance().getHomeListDao().insert(entity1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mListsTemp.add(entity1);
                                // Stops at the first match, so this section gets at most one row;
                                // with no match, nothing is added.
                                break;
                            }
                        }
                        // Sent whether or not an interview matched, so the list collected by the
                        // earlier steps is shown either way.
                        mPreviewHandler.sendEmptyMessage(103);
                    } else {
                        msgString = entity.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Fetches three activity items for a Type value and stamps them as a section: 1 gives 部门动态, 2
     * gives 县区动态. Type 1 leads to type 2, type 2 to sendAsync4, and any other value ends with
     * message 99.
     */
    private void sendAsync5(final String id) {
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            // Unlike the other steps, being offline here shows the no-network view even when
            // cached data exists.
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams requestParams = new RequestParams();
        // This endpoint's parameter names start with capitals, unlike those of the other requests.
        requestParams.add("PageSize", "3");
        requestParams.add("PageIndex", "1");
        requestParams.add("Type", id);
        TwitterRestClient.post("Api.ashx?action=GetActivityList", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getBoolean("Result")) {
                        JSONArray jsa = jsonObject.getJSONObject("Data").getJSONArray("Items");
                        for (int i = 0; i < jsa.length(); i++) {
                            HomeList entity = gson.fromJson(jsa.getString(i), HomeList.class);
                            entity.setClassId(id);
                            if (TextUtils.equals(id, "1")) {
                                entity.setType("部门动态");
                            } else if (TextUtils.equals(id, "2")) {
                                entity.setType("县区动态");
                            }
                            try {
                                MyApplication.getInstance().getHomeListDao().insert(entity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mListsTemp.add(entity);
                        }
                        if (TextUtils.equals(id, "1")) {
                            sendAsync5("2");
                        } else if (TextUtils.equals(id, "2")) {
                            sendAsync4();
                        } else {
                            mPreviewHandler.sendEmptyMessage(99);
                        }
                    } else {
                        msgString = jsonObject.getString("Message");
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }


    /**
     * Auto-turning runs only between onResume and onPause; 5000 is the interval passed to the
     * banner, in milliseconds.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mConvenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mConvenientBanner.stopTurning();
    }

    /**
     * Stops turning again and drops the EventBus registration made in onCreate, so no more events
     * reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mConvenientBanner.stopTurning();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected boolean setOnBackPressed() {
        return false;
    }
}
