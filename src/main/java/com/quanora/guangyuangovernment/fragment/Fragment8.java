/*
 * Shows a news list with a slideshow banner as its header, filled first from locally cached JSON
 * and then from two network requests. setLoadRefresh wires the adapter and listeners, loads cached
 * news (type 12) and banner (type 13) records from MyApplication's DataInfo store, posts them to
 * mPreviewHandler, and then starts a refresh. Each refresh or load-more calls sendAsync for one
 * page of news and sendAsync1 for the banner. Their HTTP callbacks replace the cache, set
 * mListsTemp, mListBanners or msgString, and post a message. Only the handler changes the views.
 * onViewAnd must run before onInitData, because setLoadRefresh uses the views and lists it
 * creates.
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
import com.quanora.guangyuangovernment.data.GetHomeSlideshow;
import com.quanora.guangyuangovernment.data.GetNewsList;
import com.quanora.guangyuangovernment.entity.DataInfo;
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
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.utils.RecyclerViewItemDecoration;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 描述:    新闻
 */
public class Fragment8 extends BaseFragment implements OnItemClickListener, LazyFragmentPagerAdapter.Laziable{

    /**
     * Pull-to-refresh list whose first header is the inflated banner layout from assignViews.
     */
    private XRecyclerView mRecyclerView;
    private CommonAdapter<GetNewsList.DataBean.ItemsBean> mAdapter;
    /**
     * The adapter holds this exact list instance, so it is only ever changed in place with clear
     * and addAll in the handler, never reassigned.
     */
    private List<GetNewsList.DataBean.ItemsBean> mLists;
    /**
     * Staging list for the latest page or the cached items. A successful response replaces it with
     * the response's own item list, so it may be null, which the handler treats as empty.
     */
    private List<GetNewsList.DataBean.ItemsBean> mListsTemp;
    private ConvenientBanner mConvenientBanner;
    private TextView mConvenientBanner_text;
    private LinearLayout mConvenientBanner_point;
    /**
     * Banner entries in page order. Banner page indexes, point views and click indexes all index
     * into this list.
     */
    private List<GetHomeSlideshow.DataBean> mListBanners;
    /**
     * One indicator point per banner entry, rebuilt by setpages.
     */
    private ArrayList<ImageView> mPointViews;
    /**
     * Index 1 is the image for the current page, index 0 the image for every other page.
     */
    private int[] page_indicatorId;

    /**
     * isHave only ever goes from false to true, once any cached banner or news content is found.
     * It then makes failures show a toast instead of the error or no-network view. isLoadMore
     * tells the shared callbacks whether the pending request is a load-more.
     */
    private boolean isHave = false, isLoadMore = false;
    /**
     * One-based page number sent as pageIndex. It is reset to 1 on refresh, raised before a
     * load-more, and lowered again when that load-more fails.
     */
    private int PageIndex = 1;
    /**
     * Failure text left by whichever request failed last. Both requests write it and the handler
     * reads it for messages 99 and 98.
     */
    private String msgString = null;

    /**
     * Every request result is routed through this handler: 99 is a failure of the news request, 98
     * one of the banner request, 101 means news items are waiting in mListsTemp, and 102 means
     * mListBanners is ready to render. Cached data loaded in setLoadRefresh uses the same messages.
     */
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // 界面已脱离Activity时不再处理
            if (getActivity() == null)
                return;
            switch (msg.what) {
                case 99:
                    // Ends whichever refresh or load-more indicator the failed request started.
                    mRecyclerView.reset();
                    // The generic text set in onFailure for non-timeout errors is not toasted.
                    // Server messages, the timeout text and the parse-failure text from the catch
                    // blocks (a different string) are shown.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试"))
                        baseUtil.showToast(msgString);
                    // On a first-page load the error view replaces the list, unless cached content
                    // is shown (isHave). On a load-more the page number is stepped back, so the
                    // next load-more asks for the same page again. For example, a failed request
                    // for page 3 leaves PageIndex at 2.
                    if (!isLoadMore) {
                        if (!isHave)
                            baseUtil.showErrorLoadView();
                        else
                            baseUtil.closeLoadView();
                    } else
                        PageIndex--;
                    break;
                case 98:
                    // A failed banner request only shows its message; the news list, its page
                    // number and its views are the news request's.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试"))
                        baseUtil.showToast(msgString);
                    break;
                case 101:
                    // For a load-more, an empty page marks the end of the list. Otherwise the page
                    // is appended after the items already shown.
                    if(isLoadMore) {
                        if (mListsTemp == null || mListsTemp.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        } else {
                            mLists.addAll(mListsTemp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        }
                    } else {
                        // A first-page result always replaces the list, even when it is empty.
                        // With cached content already shown, an empty result leaves an empty list
                        // without the no-data view.
                        mLists.clear();
                        if (mListsTemp == null || mListsTemp.size() == 0) {
                            if (!isHave) {
                                baseUtil.showNoDataLoadView();
                            }
                        } else {
                            mLists.addAll(mListsTemp);
                            baseUtil.closeLoadView();
                        }
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        // A first page shorter than the pageSize of 15 sent in sendAsync means
                        // there is nothing more to load. For example, 9 items disable load-more.
                        // Cached data also arrives here, so 30 cached items from two pages leave
                        // load-more on.
                        if (mLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    break;
                case 102:
                    // Rebuilds the banner pages, title and points from mListBanners.
                    setpages();
                    break;
            }
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    @Override
    protected boolean setOnBackPressed() {
        return false;
    }

    /**
     * Binds the list, gives it a vertical layout and a divider, and adds the banner as its header.
     */
    private void assignViews(View convertView) {
        mRecyclerView = (XRecyclerView) convertView.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView.setHasFixedSize(true);

        // Inflated without a parent, then added as a list header so the banner scrolls with the
        // news rows.
        View view = getActivity().getLayoutInflater().inflate(R.layout.include_banner, null, false);
        View marqueeLayout = view.findViewById(R.id.marqueeLayout);
        mConvenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner1);
        mConvenientBanner_text = (TextView) view.findViewById(R.id.convenientBanner_text);
        mConvenientBanner_point = (LinearLayout) view.findViewById(R.id.convenientBanner_point);

        // This banner layout has a marquee part that this screen hides.
        marqueeLayout.setVisibility(View.GONE);
        // The banner is full screen width and 9/16 as tall, with integer division. For example,
        // 1080 px wide gives 1080*9/16 = 607 px high.
        mConvenientBanner.setLayoutParams(new FrameLayout.LayoutParams(MyApplication.getInstance().getScreenWidth(), MyApplication.getInstance().getScreenWidth() * 9 / 16));
        mRecyclerView.addHeaderView(view);

        baseUtil.initLoadView(mRecyclerView);
    }

    @Override
    protected void onViewAnd(View convertView) {
        assignViews(convertView);

        // The lists are created after the views and before onInitData, which fills them from the
        // cache in setLoadRefresh.
        mLists = new ArrayList<>();
        mListsTemp = new ArrayList<>();
        mListBanners = new ArrayList<>();
        mPointViews = new ArrayList<>();
        page_indicatorId = new int[]{
                R.mipmap.ic_page_indicator_focused,
                R.mipmap.ic_page_indicator_app,
        };

        mConvenientBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //按住Banner的时候，通知recyclerView停止拦截事件
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    //松开banner的时候，通知recyclerView恢复拦截事件
                    mRecyclerView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the banner itself, so swiping its pages
                // still works.
                return false;
            }
        });
    }

    @Override
    protected void onInitData() {
        setLoadRefresh();
    }

    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh();
    }

    private void onLoadRefresh() {
        // Both the news and banner requests run on every refresh and load-more. Each request
        // reports its own failure, the news request through message 99 and the banner through 98.
        sendAsync();
        sendAsync1();
    }

    /**
     * Sets up listeners and the adapter, shows whatever is cached, and only then starts the
     * network refresh. The handler messages posted here run after this method returns.
     */
    private void setLoadRefresh() {

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always goes back to the first page.
                PageIndex = 1;
                isLoadMore = false;
                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request. A failure or offline check lowers
                // it again.
                PageIndex++;
                isLoadMore = true;
                onLoadRefresh();
            }
        });

        // The adapter is bound to mLists itself, which is why the handler changes that list in
        // place.
        mAdapter = new CommonAdapter<GetNewsList.DataBean.ItemsBean>(getActivity(), mRecyclerView, R.layout.item_list, mLists) {
            @Override
            protected void convert(ViewHolder viewHolder, GetNewsList.DataBean.ItemsBean articlesBean, int i) {
                // Rows without a title image hide the image view instead of showing an empty one.
                if (TextUtils.isEmpty(articlesBean.getTitleImage())) {
                    viewHolder.setVisible(R.id.image, false);
                } else {
                    viewHolder.setVisible(R.id.image, true);
                    viewHolder.setImageUrl(R.id.image, articlesBean.getTitleImage());
                }
                viewHolder.setText(R.id.title, articlesBean.getArticTitle());
                viewHolder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(articlesBean.getCreatTime()));
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetNewsList.DataBean.ItemsBean>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean articlesBean, int position) {
                // An item with a non-empty online link opens it as a URL. Otherwise its article id
                // and news type go to NewsByIdActivity. Banner clicks follow the same rule in
                // onItemClick.
                if (!TextUtils.isEmpty(articlesBean.getOnline())) {
                    openUrlActivity(articlesBean.getOnline());
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ArticID", articlesBean.getArticID());
                    mBundle.putInt("NewsType", articlesBean.getNewsType());
                    openActivity(NewsByIdActivity.class, mBundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean articlesBean, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // Each cached banner record is parsed and its entries appended. sendAsync1 keeps only the
        // latest record.
        List<DataInfo> list = MyApplication.getInstance().getDataInfoList("13");
        for (int i = 0; i < list.size(); i++) {
            GetHomeSlideshow bean = gson.fromJson(list.get(i).getData(), GetHomeSlideshow.class);
            mListBanners.addAll(bean.getData());
        }
        // Cached banners mark content as present, so later failures only toast, and they queue
        // message 102 to build the banner.
        if (mListBanners != null && mListBanners.size() != 0) {
            isHave = true;
            mPreviewHandler.sendEmptyMessage(102);
        }

        // sendAsync deletes the news records only on a first-page success and inserts one for
        // every successful page. After pages 1 and 2 are loaded, two records of 15 are
        // concatenated into 30 cached items.
        List<DataInfo> list1 = MyApplication.getInstance().getDataInfoList("12");
        for (int i = 0; i < list1.size(); i++) {
            GetNewsList bean = gson.fromJson(list1.get(i).getData(), GetNewsList.class);
            if (bean.getData().getItems() != null) {
                mListsTemp.addAll(bean.getData().getItems());
            }
        }
        if (mListsTemp != null && mListsTemp.size() != 0) {
            isHave = true;
            // isLoadMore is still false here, so the handler treats the cached items as a first
            // page.
            mPreviewHandler.sendEmptyMessage(101);
        }
        // Puts the list into its refreshing state. Through the loading listener set above, this
        // starts the first page and banner requests.
        mRecyclerView.setRefreshing(true);
    }

    /**
     * Collects one image URL per banner entry, in the same order as mListBanners.
     */
    private void setpages() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mListBanners.size(); i++) {
            list.add(mListBanners.get(i).getArticImage());
        }
        // With no banner items the banner is emptied below instead of rebuilt.
        if (list.size() != 0) {
            // The banner starts on page 0, so the first title and the first point are shown as
            // current.
            mConvenientBanner_text.setText(mListBanners.get(0).getArticTitle());
            mConvenientBanner_point.removeAllViews();
            mPointViews.clear();
            for (int i = 0; i < mListBanners.size(); i++) {
                ImageView mPointImage = new ImageView(getActivity());
                // Each point is a 12 dp square with 5 px of horizontal padding.
                mPointImage.setLayoutParams(new LinearLayout.LayoutParams(
                        DensityUtils.dip2px(getActivity(), 12),
                        DensityUtils.dip2px(getActivity(), 12)));
                mPointImage.setPadding(5, 0, 5, 0);
                if (i == 0) {
                    mPointImage.setImageResource(page_indicatorId[1]);
                } else {
                    mPointImage.setImageResource(page_indicatorId[0]);
                }
                mPointViews.add(mPointImage);
                mConvenientBanner_point.addView(mPointViews.get(i));
            }

            // One NetworkImageHolderView per URL. The banner's own indicator is hidden because the
            // points built above replace it.
            mConvenientBanner
                    .setPages(
                            new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, list)
                    //隐藏自带的指示器
                    .setPointViewVisible(false)
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        //监听翻页事件
                        @Override
                        public void onPageScrolled(int position,
                                                   float positionOffset,
                                                   int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int index) {
                            // The selected index matches mListBanners because the pages were built
                            // from it in order. Only the selected point ends with the focused
                            // image.
                            mConvenientBanner_text.setText(mListBanners.get(index).getArticTitle());
                            for (int i = 0; i < mPointViews.size(); i++) {
                                mPointViews.get(index).setImageResource(page_indicatorId[1]);
                                if (index != i) {
                                    mPointViews.get(i).setImageResource(page_indicatorId[0]);
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int status) {
                        }
                    })
                    .setOnItemClickListener(this);
        } else {
            // An empty slideshow empties the banner, so no old page is left to index the emptied
            // mListBanners on a page change or click.
            mConvenientBanner_text.setText("");
            mConvenientBanner_point.removeAllViews();
            // Gives the banner an empty page list so none of the earlier pages remain.
            mConvenientBanner.setPages(null, list);
        }
    }

    @Override
    public void onItemClick(int index) {
        // index is the banner page position, which matches the entry's position in mListBanners.
        if (!TextUtils.isEmpty(mListBanners.get(index).getOnline())) {
            openUrlActivity(mListBanners.get(index).getOnline());
        } else {
            Bundle mBundle = new Bundle();
            mBundle.putString("ArticID", mListBanners.get(index).getArticID());
            mBundle.putInt("NewsType", mListBanners.get(index).getNewsType());
            openActivity(NewsByIdActivity.class, mBundle);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 最新信息
     */
    private void sendAsync() {
        // Offline with no cached content shows the no-network view; with cached content it shows
        // only a toast. Either way the refresh or load-more indicator is reset, and a load-more's
        // page number is stepped back.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            if (isLoadMore) {
                PageIndex--;
            }
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
        } else {
            RequestParams params = new RequestParams();
            // pageSize is the same 15 that the handler uses to decide that no more pages exist.
            params.add("pageSize", "15");
            params.add("pageIndex", PageIndex + "");
            // The same classId is sent by sendAsync1 for this screen's banner.
            params.add("classId", "20160718090218817");
            TwitterRestClient.post("Api.ashx?action=GetNewsList", params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Logger.d(responseString);

                            try {
                                // Any exception here, including one from a response without data,
                                // goes to the catch block and reports message 99 with the
                                // parse-failure text.
                                GetNewsList bean = gson.fromJson(responseString, GetNewsList.class);
                                if (bean.isResult()) {
                                    // Only a first-page success clears the cached news. Load-more
                                    // pages are added to it, so the cache holds every page loaded
                                    // since the last refresh.
                                    if (!isLoadMore) {
                                        List<DataInfo> list = MyApplication.getInstance().getDataInfoList("12");
                                        for (int i = 0; i < list.size(); i++) {
                                            MyApplication.getInstance().getDataInfoDao().delete(list.get(i));
                                        }
                                    }
                                    // The raw response JSON is stored as type 12, which
                                    // setLoadRefresh parses back on the next start.
                                    DataInfo info = new DataInfo();
                                    info.setType(12);
                                    info.setData(responseString);
                                    MyApplication.getInstance().getDataInfoDao().insert(info);

                                    // mLists already holds its own copies of the earlier items
                                    // through addAll, so clearing the old staging list does not
                                    // change the shown rows.
                                    if (mListsTemp != null) {
                                        mListsTemp.clear();
                                    }
                                    mListsTemp = bean.getData().getItems();

                                    // The callback only sets fields and posts a message. The
                                    // handler applies the page to the list.
                                    mPreviewHandler.sendEmptyMessage(101);
                                } else {
                                    msgString = bean.getMessage();
                                    mPreviewHandler.sendEmptyMessage(99);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                msgString = "加载失败，请稍后重试";
                                mPreviewHandler.sendEmptyMessage(99);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // A timeout gets its own text, whatever message the exception
                            // carries.
                            if (throwable instanceof SocketTimeoutException)
                                msgString = "获取超时，请稍后重试";
                            else
                                msgString = "获取失败，请稍后重试";
                            mPreviewHandler.sendEmptyMessage(99);
                        }
                    });
        }
    }

    /**
     * 轮播图
     */
    private void sendAsync1() {
        // Offline handling matches sendAsync except for the page number, since the banner is not
        // paged.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
        } else {
            RequestParams params = new RequestParams();
            // Only the class id is sent. The slideshow has no paging.
            params.add("classId", "20160718090218817");
            TwitterRestClient.post("Api.ashx?action=GetOtherSlideshow", params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Logger.d(responseString);

                            try {
                                GetHomeSlideshow bean = gson.fromJson(responseString, GetHomeSlideshow.class);
                                if (bean.isResult()) {
                                    // The banner cache is always replaced, so only the latest
                                    // banner response is kept.
                                    List<DataInfo> list = MyApplication.getInstance().getDataInfoList("13");
                                    for (int i = 0; i < list.size(); i++) {
                                        MyApplication.getInstance().getDataInfoDao().delete(list.get(i));
                                    }
                                    DataInfo info = new DataInfo();
                                    info.setType(13);
                                    info.setData(responseString);
                                    MyApplication.getInstance().getDataInfoDao().insert(info);

                                    // Replaced in place so that the banner page listeners and the
                                    // click handler keep reading the same list.
                                    mListBanners.clear();
                                    mListBanners.addAll(bean.getData());
                                    mPreviewHandler.sendEmptyMessage(102);
                                } else {
                                    msgString = bean.getMessage();
                                    // A server-side failure only shows the server's message
                                    // through message 98. The banner keeps what it was showing.
                                    mPreviewHandler.sendEmptyMessage(98);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                msgString = "加载失败，请稍后重试";
                                mPreviewHandler.sendEmptyMessage(98);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // Same message rule as the news request. A timeout gets its own text,
                            // and any other transport error gets the generic text that the handler
                            // does not toast.
                            if (throwable instanceof SocketTimeoutException)
                                msgString = "获取超时，请稍后重试";
                            else
                                msgString = "获取失败，请稍后重试";
                            mPreviewHandler.sendEmptyMessage(98);
                        }
                    });
        }
    }

}
