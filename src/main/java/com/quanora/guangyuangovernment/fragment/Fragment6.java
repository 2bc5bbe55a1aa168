/*
 * Shows a paged list of notifications from the "GetNotification" server action, 15 items per page,
 * with pull-to-refresh and load-more. Every successful response replaces the stored DataInfo
 * records of type 5 with its raw JSON, and the first refresh reads those records to show items
 * before the network answers. The loading listener sets PageIndex and isLoadMore and then calls
 * onLoadRefresh, which goes either to the stored records or to sendAsync. Results pass through
 * mListsTemp and msgString to mPreviewHandler. There, message 101 appends a page or replaces the
 * list, and 99 ends the indicator and rolls back a failed page.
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
import com.quanora.guangyuangovernment.data.GetNotification;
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

public class Fragment6 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private XRecyclerView mRecyclerView;
    private CommonAdapter<GetNotification.DataBean.ItemsBean> mAdapter;
    /**
     * mLists backs the adapter and is changed only in the handler; mListsTemp holds the stored
     * items or the latest page.
     */
    private List<GetNotification.DataBean.ItemsBean> mLists, mListsTemp;
    /**
     * isHave marks that cached items were shown and is never cleared in this class, so offline
     * results and failed refreshes give a toast instead of the no-network or error view. Empty
     * refreshes also skip the no-data view. isHave1 asks for one server load after the cache is
     * shown.
     */
    private boolean isHave = false, isHave1 = false;
    /**
     * Set by the first 101 that needs no follow-up request; after that, refreshes skip the stored
     * records.
     */
    private boolean isFirst = false;
    /**
     * One-based page requested by sendAsync: refresh sets it to 1, and load-more raises it before
     * asking.
     */
    private int PageIndex = 1;
    /**
     * Chooses between append and replace in case 101, and decides in case 99 whether a page is
     * rolled back.
     */
    private boolean isLoadMore = false;
    /**
     * Failure text passed from the network callbacks to case 99.
     */
    private String msgString = null;

    private void assignViews(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // 添加布局位置
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // 设置分割线
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));

        // 列表项尺寸固定
        mRecyclerView.setHasFixedSize(true);

        baseUtil.initLoadView(mRecyclerView);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    @Override
    protected boolean setOnBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onViewAnd(View view) {
        assignViews(view);

        mLists = new ArrayList<>();
        mListsTemp = new ArrayList<>();
    }

    @Override
    protected void onInitData() {
        // Loading is not started directly; setLoadRefresh ends by putting the view into its
        // refreshing state.
        setLoadRefresh();
    }

    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();

        // A retry always starts again from page 1 as a refresh.
        PageIndex = 1;
        isLoadMore = false;

        onLoadRefresh();
    }

    private void onLoadRefresh() {
        // 首次加载先显示本地缓存. A load-more always asks the server for its page.
        if (!isFirst && !isLoadMore) {
            try {
                // Emptied first so that items read now are not added to those from an earlier
                // read.
                mListsTemp.clear();

                // Every stored type-5 record holds a whole response; the items of all records are
                // joined. Any exception ends the read, and whatever was collected so far is kept.
                List<DataInfo> dataInfoList = MyApplication.getInstance().getDataInfoList("5");
                for (int i = 0; i < dataInfoList.size(); i++) {
                    GetNotification notification = gson.fromJson(dataInfoList.get(i).getData(), GetNotification.class);
                    mListsTemp.addAll(notification.getData().getItems());
                }
            } catch (Exception e) {
            }

            // No usable stored items means going straight to the server.
            if (mListsTemp == null || mListsTemp.size() == 0) {
                sendAsync();
            } else {
                isHave = true;
                // isHave1 makes case 101 send exactly one server request after the stored items
                // are drawn.
                isHave1 = true;
                mPreviewHandler.sendEmptyMessage(101);
            }
        } else {
            sendAsync();
        }
    }

    private void setLoadRefresh() {
        // 监听下拉刷新和加载更多
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh replaces the whole list from page 1.
                PageIndex = 1;
                isLoadMore = false;

                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {
                // Page 3 is requested after pages 1 and 2; failures undo the increment.
                PageIndex++;
                isLoadMore = true;

                onLoadRefresh();
            }
        });

        mAdapter = new CommonAdapter<GetNotification.DataBean.ItemsBean>(getActivity(), mRecyclerView,
                R.layout.item_list, mLists) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, GetNotification.DataBean.ItemsBean items, final int position) {
                // List rows here have no image.
                holder.setVisible(R.id.image, false);
                holder.setText(R.id.title, items.getTitle());
                // The publication time is formatted for display by TimeDateUtils.
                holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(items.getPubTime()));
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetNotification.DataBean.ItemsBean>() {
            @Override
            public void onItemClick(View view, com.zhy.adapter.recyclerview.base.ViewHolder holder, GetNotification.DataBean.ItemsBean itemsBean, int position) {
                // An item with an online link opens that URL; otherwise the article opens by id
                // and news type.
                if (!TextUtils.isEmpty(itemsBean.getOnline())) {
                    openUrlActivity(itemsBean.getOnline());
                } else {
                    Bundle b = new Bundle();
                    b.putString("ArticID", itemsBean.getId());
                    b.putInt("NewsType", itemsBean.getNewsType());
                    openActivity(NewsByIdActivity.class, b);
                }
            }

            @Override
            public boolean onItemLongClick(View view, com.zhy.adapter.recyclerview.base.ViewHolder holder, GetNotification.DataBean.ItemsBean itemsBean, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // 进入此Fragment，直接刷新加载数据
        mRecyclerView.setRefreshing(true);
    }

    // 访问服务器
    private void sendAsync() {
        // 没有网络
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            // Ends the refresh or load-more indicator, which would otherwise keep spinning. A
            // load-more lowers PageIndex back, so the same page is asked again.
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
        // Fifteen per page, the same threshold case 101 uses to decide there are no more pages.
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");

        String url = "Api.ashx?action=GetNotification";

        TwitterRestClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                Logger.d(responseBody);
                try {
                    GetNotification notification = gson.fromJson(responseBody, GetNotification.class);
                    if (notification.isResult()) {
                        // 清空本地缓存的旧数据
                        List<DataInfo> dataInfoList = MyApplication.getInstance().getDataInfoList("5");
                        for (int i = 0; i < dataInfoList.size(); i++) {
                            MyApplication.getInstance().getDataInfoDao().delete(dataInfoList.get(i));
                        }

                        DataInfo dataInfo = new DataInfo();
                        dataInfo.setType(5);
                        dataInfo.setData(responseBody);
                        MyApplication.getInstance().getDataInfoDao().insert(dataInfo);

                        if (mListsTemp != null) {
                            mListsTemp.clear();
                        }
                        // mListsTemp now refers to this response's items; case 101 treats null or
                        // empty as no items.
                        mListsTemp = notification.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        // The server's own message is shown as a toast when it refuses.
                        msgString = notification.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure ends here, and the user is shown this text.
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody,
                                  Throwable error) {
                // 请求失败或超时
                if (error instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    // Case 99 shows no toast for this exact text.
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * The no-argument Handler uses the looper of the constructing thread, so list and view changes
     * happen there.
     */
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // fragment被销毁,或者未与activity关联,忽略消息
            if (getActivity() == null) {
                return;
            }

            switch (msg.what) {
                case 99:
                    // Stops the refresh or load-more indicator before any view change.
                    mRecyclerView.reset();
                    // A plain failure gives no toast; timeouts, parse errors and server messages
                    // do.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }

                    // A failed refresh shows the error view, unless cached items are shown. A
                    // failed load-more only rolls PageIndex back, so the same page is requested
                    // again.
                    if (!isLoadMore) {
                        if (!isHave) {
                            baseUtil.showErrorLoadView();
                        } else {
                            baseUtil.closeLoadView();
                        }
                    } else {
                        PageIndex--;
                    }
                    break;

                case 101:
                    if (isLoadMore) {
                        if (mListsTemp == null || mListsTemp.size() == 0) {
                            // An empty load-more page marks the end of the list, and PageIndex
                            // stays at the empty page.
                            mRecyclerView.setNoMore(true);
                        } else {
                            // 添加加载更多的信息到Lists中
                            mLists.addAll(mListsTemp);

                            // 更新RecyclerView
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        }
                    } else {
                        // A refresh replaces the list; with isHave set, an empty result keeps no
                        // placeholder view.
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

                        // Fewer than 15 rows after a refresh means there is no next page: 12 items
                        // turn load-more off.
                        if (mLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }

                    // Runs only once after stored items are shown; the server's own 101 then finds
                    // isHave1 false and sets isFirst.
                    if (isHave1) {
                        isHave1 = false;

                        sendAsync();
                    } else {
                        isFirst = true;
                    }
                    break;
            }
        }
    };
}
