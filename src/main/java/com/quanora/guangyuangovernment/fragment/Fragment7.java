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

public class Fragment7 extends BaseFragment implements com.obdalor.library.convenientbanner.listener.OnItemClickListener,
        LazyFragmentPagerAdapter.Laziable {

    private CommonAdapter<GetNewsList.DataBean.ItemsBean> mAdapter;
    private XRecyclerView mRecyclerView;
    private List<GetNewsList.DataBean.ItemsBean> mLists;// 数据源
    private List<GetNewsList.DataBean.ItemsBean> mListsTemp;// 数据源
    private List<GetHomeSlideshow.DataBean> mListBanners;// 轮播图数据源

    // banner
    private ConvenientBanner mConvenientBanner; // 轮播条
    private TextView mConvenientBanner_text; // 轮播条标题
    private LinearLayout mConvenientBanner_point; // 指示点
    private ArrayList<ImageView> mPointViews;
    private int[] page_indicatorId;// 轮播图点资源

    private boolean isHave = false;//是否有数据
    private boolean isLoadMore = false;// 是否加载更多
    private int PageIndex = 1;// 页数

    private String msgString = null;//错误信息

    /**
     * 初始化布局
     */
    private void assignViews(View v) {
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // RecyclerView的分割线
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView.setHasFixedSize(true);

        View headerView = getActivity().getLayoutInflater().inflate(R.layout.include_banner, null, false);

        // banner
        View marqueeLayout = headerView.findViewById(R.id.marqueeLayout);
        mConvenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner1);
        mConvenientBanner_text = (TextView) headerView.findViewById(R.id.convenientBanner_text);
        mConvenientBanner_point = (LinearLayout) headerView.findViewById(R.id.convenientBanner_point);

        // 隐藏滚动公告栏
        marqueeLayout.setVisibility(View.GONE);
        // 修改广告条的高度, 宽高比例16/9
        mConvenientBanner.setLayoutParams(new FrameLayout.LayoutParams(MyApplication.getInstance().getScreenWidth(), MyApplication.getInstance().getScreenWidth() * 9 / 16));
        mRecyclerView.addHeaderView(headerView);

        baseUtil.initLoadView(mRecyclerView);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onViewAnd(View view) {
        assignViews(view);
        mLists = new ArrayList<>();
        mListsTemp = new ArrayList<>();
        mListBanners = new ArrayList<>();
        mPointViews = new ArrayList<>();
        page_indicatorId = new int[]{R.mipmap.ic_page_indicator_focused,
                R.mipmap.ic_page_indicator_app};

        // On touch down the RecyclerView is told not to intercept, so horizontal swipes reach the
        // banner. The flag is released on touch up. Returning false leaves the event to the
        // banner.
        mConvenientBanner.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mRecyclerView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @Override
    protected boolean setOnBackPressed() {
        return false;
    }

    @Override
    protected void onInitData() {
        setLoadRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        PageIndex = 1;// 重置页数
        isLoadMore = false;
        onLoadRefresh();
    }

    /**
     * 加载，刷新
     */
    private void onLoadRefresh() {
        // Both the list and the banner request run on every refresh and every load more.
        sendAsync();
        sendAsync1();
    }

    /**
     * 刷新加载更多
     */
    private void setLoadRefresh() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Going back to page 1 with isLoadMore false makes message 101 replace the list
                // instead of appending to it, and makes the success path clear the cached pages.
                PageIndex = 1;// 重置页数
                isLoadMore = false;
                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {
                // The page index is raised before the request is sent. A list failure reported
                // through message 99, or no network, undoes the increment.
                PageIndex++;
                isLoadMore = true;
                onLoadRefresh();
            }
        });

        mAdapter = new CommonAdapter<GetNewsList.DataBean.ItemsBean>(getActivity(), mRecyclerView, R.layout.item_list, mLists) {
            @Override
            protected void convert(ViewHolder holder, GetNewsList.DataBean.ItemsBean item, int position) {

                // Holders are recycled, so the image visibility is set in both branches. Rows
                // without a title image must not show a leftover picture.
                if (TextUtils.isEmpty(item.getTitleImage())) {
                    holder.setVisible(R.id.image, false);
                } else {
                    holder.setVisible(R.id.image, true);
                    holder.setImageUrl(R.id.image, item.getTitleImage());
                }
                holder.setText(R.id.title, item.getArticTitle());
                holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(item.getCreatTime()));
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetNewsList.DataBean.ItemsBean>() {

            @Override
            public void onItemClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean item, int position) {
                // A non-empty Online value is opened as a link. Otherwise the detail screen is
                // opened by ArticID and NewsType.
                if (!TextUtils.isEmpty(item.getOnline())) {
                    openUrlActivity(item.getOnline());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ArticID", item.getArticID());
                    bundle.putInt("NewsType", item.getNewsType());
                    openActivity(NewsByIdActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean item, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Cached JSON is parsed and shown before any network result arrives. The adapter and
        // listener must already be set, because the refresh started below depends on them.
        List<DataInfo> datas1 = MyApplication.getInstance().getDataInfoList("11");
        for (int i = 0; i < datas1.size(); i++) {
            GetHomeSlideshow data = gson.fromJson(datas1.get(i).getData(), GetHomeSlideshow.class);
            mListBanners.addAll(data.getData());
        }

        if (mListBanners != null && mListBanners.size() != 0) {
            // isHave records that cached content was shown. Later failures and offline checks then
            // use a toast instead of a full-screen view.
            isHave = true;
            mPreviewHandler.sendEmptyMessage(102);
        }

        List<DataInfo> datas = MyApplication.getInstance().getDataInfoList("10");
        for (int i = 0; i < datas.size(); i++) {
            GetNewsList newsList = gson.fromJson(datas.get(i).getData(), GetNewsList.class);
            if (newsList.getData().getItems() != null) {
                mListsTemp.addAll(newsList.getData().getItems());
            }
        }

        if (mListsTemp != null && mListsTemp.size() != 0) {
            isHave = true;
            mPreviewHandler.sendEmptyMessage(101);
        }
        // 刷新
        mRecyclerView.setRefreshing(true);
    }

    /**
     * All view updates go through this handler. Message 99 means the list request failed, 98 that
     * the banner request failed, 101 means list items are ready in mListsTemp, and 102 means
     * banners are ready in mListBanners.
     */
    protected Handler mPreviewHandler = new Handler() {

        @Override
        public void handleMessage(Message msgs) {
            // 防止fragment所在activity注销之后报错
            if (getActivity() == null) {
                return;
            }
            switch (msgs.what) {

                // The list request reports failure here. On a failed load more the page index is
                // stepped back so the next load more asks for the same page again, e.g. page 3
                // fails, PageIndex returns to 2, and the next load more requests 3 again.
                case 99:
                    mRecyclerView.reset();
                    // The generic failure text is not shown as a toast. Only the timeout text, the
                    // server's message or the parse failure text reach the user this way.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }

                    // A failed refresh leaves cached content (isHave) on screen.
                    if (!isLoadMore) {
                        if (!isHave) {
                            baseUtil.showErrorLoadView();
                        } else {
                            baseUtil.closeLoadView();
                        }
                    } else {
                        // 加载更多失败，回退页数以便下次重新请求该页
                        PageIndex--;
                    }
                    break;

                // The banner request reports failure here: only its message is shown, and the
                // list, its page index and its views are left to the list request.
                case 98:
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }
                    break;

                // Reads mListsTemp, which holds either the cached items queued at startup or the
                // items of the page just fetched.
                case 101:// 加载列表
                    // 判断是否加载更多
                    if (isLoadMore) {
                        // An empty page during load more marks the end of the list and appends
                        // nothing.
                        if (mListsTemp == null || mListsTemp.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        } else {
                            mLists.addAll(mListsTemp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        }
                    } else {
                        // 未加载更多，刷新处理(异常刷新回来重新请求)
                        mLists.clear();
                        if (mListsTemp == null || mListsTemp.size() == 0) {
                            // mLists has already been cleared. The no-data view appears only when
                            // nothing, not even cached banners or items, was ever shown.
                            if (!isHave) {
                                // 没有信息
                                baseUtil.showNoDataLoadView();
                            }
                        } else {
                            mLists.addAll(mListsTemp);
                            baseUtil.closeLoadView();
                        }

                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        // Pages hold 15 items, as sent in sendAsync. A first page shorter than
                        // that means there is no next page, so load more is switched off. For
                        // example, 12 items on refresh disables it at once.
                        if (mLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    break;

                case 102:// 设置banner
                    setpages();
                    break;

                default:
                    break;
            }
        }

    };

    private void setpages() {
        List<String> networkImages = new ArrayList<String>();
        for (int i = 0; i < mListBanners.size(); i++) {
            networkImages.add(mListBanners.get(i).getArticImage());
        }

        if (networkImages.size() != 0) {
            // 设置标题
            mConvenientBanner_text.setText(mListBanners.get(0).getArticTitle());
            mConvenientBanner_point.removeAllViews();
            mPointViews.clear();
            for (int i = 0; i < mListBanners.size(); i++) {
                ImageView view = new ImageView(getActivity());
                // Each dot is 12dp square with 5px padding on each side.
                view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 12), DensityUtils.dip2px(getActivity(), 12)));
                view.setPadding(5, 0, 5, 0);
                // Index 1 of page_indicatorId marks the current page and index 0 marks the others,
                // the same as in onPageSelected.
                if (i == 0) {
                    view.setImageResource(page_indicatorId[1]);
                } else {
                    view.setImageResource(page_indicatorId[0]);
                }
                mPointViews.add(view);
                mConvenientBanner_point.addView(view);
            }

            mConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, networkImages)
                    .setPointViewVisible(false)
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            // Pages were built from mListBanners in order, so the page position
                            // also indexes its title and dot.
                            mConvenientBanner_text.setText(mListBanners.get(position).getArticTitle());

                            for (int i = 0; i < mPointViews.size(); i++) {
                                mPointViews.get(position).setImageResource(page_indicatorId[1]);

                                if (position != i) {
                                    mPointViews.get(i).setImageResource(page_indicatorId[0]);
                                }
                            }
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }
                    })
                    .setOnItemClickListener(this);
        } else {
            // An empty slideshow empties the banner, so no old page is left to index the emptied
            // mListBanners on a page change or click.
            mConvenientBanner_text.setText("");
            mConvenientBanner_point.removeAllViews();
            mConvenientBanner.setPages(null, networkImages);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Uses the same routing as list items: Online opens a link, otherwise ArticID and NewsType
        // open the detail screen.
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
     * 请求网络
     */
    private void sendAsync() {
        // When offline, this stops the refresh and load indicators and steps a load more's page
        // index back. It shows the no-network view only if nothing is on screen yet, and
        // otherwise shows a toast.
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
            return;
        }
        RequestParams params = new RequestParams();
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");
        params.add("classId", "20160718085940613");
        TwitterRestClient.post("Api.ashx?action=GetNewsList", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Logger.d(responseString);
                try {
                    GetNewsList response = gson.fromJson(
                            responseString, GetNewsList.class);
                    if (response.isResult()) {

                        // 判断是否加载更多，只保存第一页数据
                        if (!isLoadMore) {
                            List<DataInfo> datas = MyApplication.getInstance().getDataInfoList("10");
                            for (int i = 0; i < datas.size(); i++) {
                                MyApplication.getInstance().getDataInfoDao().delete(datas.get(i));
                            }
                        }

                        // 保存数据
                        DataInfo info = new DataInfo();
                        // The raw response body is stored, so startup can parse it with the same
                        // class.
                        info.setType(10);
                        info.setData(responseString);
                        MyApplication.getInstance().getDataInfoDao().insert(info);

                        if (mListsTemp != null) {
                            mListsTemp.clear();
                        }
                        mListsTemp = response.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(101);

                    } else {
                        // result为false 加载失败
                        msgString = response.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    // 加载数据失败处理
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A timeout gets its own text, whatever message the exception carries; any other
                // failure gets the generic text.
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
     * 请求网络1
     */
    private void sendAsync1() {
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("classId", "20160718085940613");
        TwitterRestClient.post("Api.ashx?action=GetOtherSlideshow", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Logger.d(responseString);
                try {
                    GetHomeSlideshow response = gson.fromJson(
                            responseString, GetHomeSlideshow.class);
                    if (response.isResult()) {
                        List<DataInfo> datas = MyApplication.getInstance().getDataInfoList("11");
                        for (int i = 0; i < datas.size(); i++) {
                            MyApplication.getInstance().getDataInfoDao().delete(datas.get(i));
                        }

                        // 保存轮播图数据
                        DataInfo info = new DataInfo();
                        info.setType(11);
                        info.setData(responseString);
                        MyApplication.getInstance().getDataInfoDao().insert(info);

                        mListBanners.clear();
                        mListBanners.addAll(response.getData());
                        mPreviewHandler.sendEmptyMessage(102);
                    } else {
                        // result为false 加载失败
                        msgString = response.getMessage();
                        mPreviewHandler.sendEmptyMessage(98);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    // 加载数据失败处理
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(98);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(98);
            }
        });
    }
}
