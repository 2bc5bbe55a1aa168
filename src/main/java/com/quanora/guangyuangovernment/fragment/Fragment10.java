/*
 * Shows a paged news list for request Type "1" of the GetActivityList action, 15 items per page,
 * and keeps the last good response cached as DataInfo type 3. onInitData wires the refresh and
 * load-more listeners, builds the adapter over mLists, shows any cached items at once, then starts
 * a refresh. sendAsync posts the page request. Its callbacks only fill msgString or mListsTemp and
 * send message 99 (failure) or 101 (data ready) to mPreviewHandler, which makes every list and
 * loading-view change. PageIndex and isLoadMore are shared by the listeners, the request and the
 * handler, and must be set before sendAsync runs.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.activity.NewsByIdActivity;
import com.quanora.guangyuangovernment.data.GetNewsList;
import com.quanora.guangyuangovernment.entity.DataInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.lazyviewpager.LazyFragmentPagerAdapter;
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

public class Fragment10 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private XRecyclerView mRecyclerView;
    private CommonAdapter<GetNewsList.DataBean.ItemsBean> mAdapter;
    /**
     * Items bound to the adapter. The handler appends to it on load-more and replaces its contents
     * on refresh.
     */
    private List<GetNewsList.DataBean.ItemsBean> mLists;
    /**
     * Staging list for the latest page, or for the cached items at start-up. The handler copies it
     * into mLists on message 101.
     */
    private List<GetNewsList.DataBean.ItemsBean> mListsTemp;
    /**
     * Set only when cached items were found at start-up. While true, a failed or empty refresh
     * shows no error, no-data or no-network view.
     */
    private boolean isHave = false;
    /**
     * True while the pending request is a load-more, so the handler appends instead of replacing
     * and steps PageIndex back on failure.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page number sent as pageIndex. onRefresh resets it to 1 and onLoadMore raises it
     * before the request.
     */
    private int PageIndex = 1;

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    private void assignViews(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(
                new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView.setHasFixedSize(true);
        baseUtil.initLoadView(mRecyclerView);
    }

    @Override
    protected void onViewAnd(View contentView) {
        assignViews(contentView);
        // The adapter built in setLoadRefresh is handed this same mLists instance, so later clear
        // and addAll calls change what it shows.
        mLists= new ArrayList<>();
        mListsTemp= new ArrayList<>();
    }

    @Override
    protected void onInitData() {
        setLoadRefresh();
    }

    @Override
    public void setLoadingReload() {
        // A reload always restarts from page 1 as a refresh, behind the loading view.
        baseUtil.showLoadView();
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh();
    }

    private void onLoadRefresh() {
        sendAsync();
    }

    private void setLoadRefresh() {
        // Both callbacks set PageIndex and isLoadMore first, because sendAsync and the handler
        // read them.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                PageIndex = 1;
                isLoadMore = false;
                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {
                // For example, with page 1 shown, scrolling to the end requests page 2. If that
                // fails, PageIndex drops back to 1.
                PageIndex++;
                isLoadMore = true;
                onLoadRefresh();
            }
        });

        mAdapter = new CommonAdapter<GetNewsList.DataBean.ItemsBean>(getActivity(), mRecyclerView, R.layout.item_list, mLists) {
            @Override
            protected void convert(ViewHolder holder, final GetNewsList.DataBean.ItemsBean bean, int position) {

                // The visible-true branch is needed as well, because a recycled holder may still
                // have its image hidden from an earlier item.
                if (TextUtils.isEmpty(bean.getTitleImage())) {
                    holder.setVisible(R.id.image, false);
                } else {
                    holder.setVisible(R.id.image, true);
                    holder.setImageUrl(R.id.image, bean.getTitleImage());
                }
                holder.setText(R.id.title, bean.getArticTitle());
                holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(bean.getCreatTime()));

            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetNewsList.DataBean.ItemsBean>() {

            @Override
            public void onItemClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean bean, int position) {

                // Items with an online address open that address. Others open NewsByIdActivity
                // with the article id and news type.
                if (!TextUtils.isEmpty(bean.getOnline())) {
                    openUrlActivity(bean.getOnline());
                } else{
                    Bundle bundle = new Bundle();
                    bundle.putString("ArticID", bean.getArticID());
                    bundle.putInt("NewsType", bean.getNewsType());
                    openActivity(NewsByIdActivity.class, bundle);
                }

            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean bean, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Cached type-3 responses are parsed and their items staged, so the list can show the last
        // good data before the network answers.
        List<DataInfo> mInfoLists = MyApplication.getInstance().getDataInfoList("3");
        for (int i = 0; i < mInfoLists.size(); i++) {
            GetNewsList getNewsList = gson.fromJson(mInfoLists.get(i).getData(), GetNewsList.class);
            if (getNewsList.getData().getItems() != null) {
                mListsTemp.addAll(getNewsList.getData().getItems());
            }
        }

        if (mListsTemp != null && mListsTemp.size() != 0) {
            isHave = true;
            // isLoadMore is still false here, so the handler replaces mLists with the cached
            // items.
            mPreviewHandler.sendEmptyMessage(101);
        }
        // Puts the list into its refreshing state so the network page is fetched and replaces the
        // cached items.
        mRecyclerView.setRefreshing(true);

    }


    /**
     * Text for the next message 99. The request callbacks write it before they send that message.
     */
    private String msgString = null;
    protected Handler mPreviewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment has left its activity. With no activity,
            // nothing is updated.
            if (getActivity() == null) {
                return;
            } else {

                switch (msg.what) {
                    case 99:

                        mRecyclerView.reset();
                        // The generic-failure text set in onFailure is not toasted. The timeout,
                        // server and parse-error messages are.
                        if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                            baseUtil.showToast(msgString);
                        }

                        // Once cached items were shown, a failed refresh leaves the list on screen.
                        if (!isLoadMore) {
                            if (!isHave) {
                                baseUtil.showErrorLoadView();
                            }
                        } else {
                            // The failed page is asked for again next time. For example,
                            // onLoadMore raised PageIndex from 2 to 3, and this puts it back to 2.
                            PageIndex--;
                        }
                        break;
                    case 101:

                        // On load-more, a non-empty page is appended. An empty or null page marks
                        // the end of the list.
                        if (isLoadMore) {
                            if (mListsTemp != null && mListsTemp.size() != 0) {
                                mLists.addAll(mListsTemp);
                                mAdapter.notifyDataSetChanged();
                                mRecyclerView.loadMoreComplete();
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            // The clear happens whatever the page holds. With an empty page and
                            // isHave set, the list ends up empty and no no-data view appears.
                            mLists.clear();
                            if (mListsTemp != null && mListsTemp.size() != 0) {
                                mLists.addAll(mListsTemp);
                                baseUtil.closeLoadView();
                            } else {
                                if (!isHave) {
                                    baseUtil.showNoDataLoadView();
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            // Fewer items than the page size of 15 means there is no next page.
                            // For example, a first page of 9 items turns load-more off.
                            if (mLists.size() < 15) {
                                mRecyclerView.setNoMore(true);
                            }
                        }
                        break;

                }

            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    private void sendAsync() {
        // With no network, no request is sent. Without a cache the no-network view appears;
        // otherwise the cached list stays and a toast is shown.
        if (!NetworkUtils.isNetAvailable(getActivity())) {

            mRecyclerView.reset();
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
            // As on a failed request, a load-more asks for the same page next time.
            if (isLoadMore) {
                PageIndex--;
            }
            return;
        }
        RequestParams params = new RequestParams();
        // Must match the 15 the handler compares against to detect the last page.
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");
        params.add("Type", "1");

        // Every view change from these callbacks goes through mPreviewHandler as message 99 or
        // 101.
        TwitterRestClient.post("Api.ashx?action=GetActivityList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // Any timeout, whether or not it carries a message.
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }

                mPreviewHandler.sendEmptyMessage(99);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Logger.d(responseString);
                try {
                    // A parse error or a missing data object lands in the catch and is reported as
                    // message 99.
                    GetNewsList getNewsList = gson.fromJson(responseString, GetNewsList.class);
                    if (getNewsList.isResult()) {
                        // The cache holds one response. Every type-3 row is deleted before the new
                        // row is inserted, and load-more pages are stored too, so the cache holds
                        // the last page fetched.
                        List<DataInfo> mInfoLists = MyApplication.getInstance().getDataInfoList("3");
                        for (int i = 0; i < mInfoLists.size(); i++) {
                            MyApplication.getInstance().getDataInfoDao().delete(mInfoLists.get(i));
                        }
                        DataInfo dataInfo = new DataInfo();
                        dataInfo.setType(3);
                        dataInfo.setData(responseString);
                        MyApplication.getInstance().getDataInfoDao().insert(dataInfo);

                        if (mListsTemp != null) {
                            // mLists got the old items through addAll, so clearing the old staging
                            // list does not empty the adapter's list.
                            mListsTemp.clear();
                        }
                        // The list is replaced rather than filled. It may be null, which the
                        // handler's null checks and the guard above cover.
                        mListsTemp = getNewsList.getData().getItems();

                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        // A response with a false result shows the server's own message.
                        msgString = getNewsList.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }
        });

    }


    @Override
    protected boolean setOnBackPressed() {
        return false;
    }
}
