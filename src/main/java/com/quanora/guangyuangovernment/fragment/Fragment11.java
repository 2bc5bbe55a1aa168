/*
 * onInitData attaches the refresh and load-more listeners, builds the adapter over mLists, stages
 * any cached type-4 items, and then starts a refresh. sendAsync sends the page request. Its
 * callbacks record the outcome in msgString or mListsTemp and send what code 99 (failure) or 101
 * (data ready) to mPreviewHandler, which performs every change to the list and the loading views.
 * PageIndex and isLoadMore are shared by the listeners, the request and the handler, and must be
 * set before each request.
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

/**
 * Paged news list for request Type "2" from the GetActivityList action, 15 items per page. The last
 * good response is cached as DataInfo type 4.
 */
public class Fragment11 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private XRecyclerView mRecyclerView;
    private CommonAdapter<GetNewsList.DataBean.ItemsBean> mAdapter;
    /**
     * The list the adapter displays. A refresh replaces its contents and a load-more appends to
     * it.
     */
    private List<GetNewsList.DataBean.ItemsBean> mLists;
    /**
     * Holds the page just received, or the cached items at start-up, until message 101 copies it
     * into mLists.
     */
    private List<GetNewsList.DataBean.ItemsBean> mListsTemp;
    /**
     * Becomes true only if cached items existed at start-up. From then on, failures and empty
     * refreshes skip the error, no-data and no-network views.
     */
    private boolean isHave = false;
    /**
     * Marks the pending request as a load-more, so the handler appends and a failure rolls
     * PageIndex back.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page number for the pageIndex parameter. It is reset to 1 on refresh and raised by
     * one on load-more.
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
        // The adapter created in setLoadRefresh wraps this very list, so clearing or adding here
        // changes what it shows.
        mLists= new ArrayList<>();
        mListsTemp= new ArrayList<>();
    }

    @Override
    protected void onInitData() {
        setLoadRefresh();
    }

    @Override
    public void setLoadingReload() {
        // A reload is always a page-1 refresh, behind the loading view.
        baseUtil.showLoadView();
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh();
    }

    private void onLoadRefresh() {
        sendAsync();
    }

    private void setLoadRefresh() {
        // Each callback sets PageIndex and isLoadMore before requesting, since sendAsync and the
        // handler depend on them.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                PageIndex = 1;
                isLoadMore = false;
                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {
                // For example, after page 3 is shown, this asks for page 4. If that fails,
                // PageIndex returns to 3.
                PageIndex++;
                isLoadMore = true;
                onLoadRefresh();
            }
        });

        mAdapter = new CommonAdapter<GetNewsList.DataBean.ItemsBean>(getActivity(), mRecyclerView, R.layout.item_list, mLists) {
            @Override
            protected void convert(ViewHolder holder, final GetNewsList.DataBean.ItemsBean bean, int position) {

                // Visibility is set both ways because a recycled holder may still have its image
                // hidden from an earlier item.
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
                // A non-empty online address is opened directly. Otherwise NewsByIdActivity gets
                // the article id and news type.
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

        // Cached type-4 responses are parsed so their items can be shown before the network
        // answers.
        List<DataInfo> mInfoLists = MyApplication.getInstance().getDataInfoList("4");
        for (int i = 0; i < mInfoLists.size(); i++) {
            GetNewsList getNewsList = gson.fromJson(mInfoLists.get(i).getData(), GetNewsList.class);
            if (getNewsList.getData().getItems() != null) {
                mListsTemp.addAll(getNewsList.getData().getItems());
            }
        }

        if (mListsTemp != null && mListsTemp.size() != 0) {
            isHave = true;
            // With isLoadMore false, the handler treats this as a refresh and fills mLists with
            // the cached items.
            mPreviewHandler.sendEmptyMessage(101);
        }
        // Enters the refreshing state so the current page is fetched and replaces the cached
        // items.
        mRecyclerView.setRefreshing(true);

    }

    /**
     * Text shown for message 99. It is set by the request callbacks just before they send that
     * message.
     */
    private String msgString = null;
    protected Handler mPreviewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // No activity means the fragment has left its activity, so the message is dropped.
            if (getActivity() == null) {
                return;
            } else {

                switch (msg.what) {
                    case 99:

                        mRecyclerView.reset();
                        // No toast for the generic-failure text from onFailure. Timeout, server
                        // and parse-error messages are toasted.
                        if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                            baseUtil.showToast(msgString);
                        }

                        // Once cached items were shown, a failed refresh leaves the list on screen.
                        if (!isLoadMore) {
                            if (!isHave) {
                                baseUtil.showErrorLoadView();
                            }
                        } else {
                            // Undoes the increment from onLoadMore, so the same page is requested
                            // again. For example, 4 goes back to 3.
                            PageIndex--;
                        }

                        break;
                    case 101:

                        // On load-more, a non-empty page is appended. An empty or null page turns
                        // load-more off.
                        if (isLoadMore) {
                            if (mListsTemp != null && mListsTemp.size() != 0) {
                                mLists.addAll(mListsTemp);
                                mAdapter.notifyDataSetChanged();
                                mRecyclerView.loadMoreComplete();
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            // mLists is cleared even when the page is empty. With isHave set, that
                            // leaves an empty list and no no-data view.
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
                            // Fewer items than the page size of 15 means no further page. For
                            // example, a refresh returning 12 items turns load-more off.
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
        // Offline: no request is sent. First-time users see the no-network view; if a cache was
        // shown, it stays and a toast appears.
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
        // The handler's last-page test uses this same size of 15.
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");
        params.add("Type", "2");

        // These callbacks change no views themselves. They hand the outcome to mPreviewHandler.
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
                    // Bad JSON or a missing data object throws into the catch and becomes message
                    // 99.
                    GetNewsList getNewsList = gson.fromJson(responseString, GetNewsList.class);
                    if (getNewsList.isResult()) {
                        // Only one cached response is kept. All type-4 rows are removed before the
                        // new row is inserted, including for load-more pages, so the cache ends up
                        // with the last page fetched.
                        List<DataInfo> mInfoLists = MyApplication.getInstance().getDataInfoList("4");
                        for (int i = 0; i < mInfoLists.size(); i++) {
                            MyApplication.getInstance().getDataInfoDao().delete(mInfoLists.get(i));
                        }
                        DataInfo dataInfo = new DataInfo();
                        dataInfo.setType(4);
                        dataInfo.setData(responseString);
                        MyApplication.getInstance().getDataInfoDao().insert(dataInfo);

                        if (mListsTemp != null) {
                            // The old items were copied into mLists by addAll, so this clear
                            // leaves the displayed list intact.
                            mListsTemp.clear();
                        }
                        // Reassigned to the server's list, which may be null. The handler and the
                        // guard above check for null.
                        mListsTemp = getNewsList.getData().getItems();

                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        // A false result shows the message the server sent.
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
