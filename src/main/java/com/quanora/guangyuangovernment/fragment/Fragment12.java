/*
 * Shows a paged, pull-to-refresh list of articles fetched from the server, showing a locally
 * cached copy of the last reply first. The refresh listener resets or advances the page and calls
 * onLoadRefresh, which either parses cached records into mListsTemp or calls sendAsync to post the
 * page request. Both paths end by sending message 101 or 99 to mPreviewHandler. The handler copies
 * mListsTemp into the displayed list mLists, switches the loading, error and empty views, and
 * after a cache hit sends one follow-up request. The flags, page number and msgString are shared
 * across these steps and must be set before onLoadRefresh runs.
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
import com.quanora.guangyuangovernment.data.GetInfoSendList;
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

public class Fragment12 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private XRecyclerView mRecyclerView; //  可刷新列表
    private CommonAdapter<GetInfoSendList.DataBean.ItemsBean> mAdapter; //  适配器
    private List<GetInfoSendList.DataBean.ItemsBean> mLists; //  数据集合
    /**
     * Staging list for the latest batch, from the cache or a reply. The handler copies it into
     * mLists with addAll, so clearing or replacing it later leaves the shown rows untouched. After
     * a network reply it is the parser's own list and may be null.
     */
    private List<GetInfoSendList.DataBean.ItemsBean> mListsTemp; //  数据集合
    /**
     * Set when cached items were shown and never cleared in this class. From then on, failures and
     * empty replies keep the current rows and toast instead of showing the error, no-network or
     * empty views.
     */
    private boolean isHave = false; //  是否缓存过
    /**
     * True only between showing cached items and sending the follow-up request, which the 101
     * branch sends once and then clears.
     */
    private boolean isHave1 = false; //  读取缓存后是否还需网络连接
    /**
     * Stays false until a 101 message arrives with no follow-up pending. Until then every refresh
     * reads the cache again, even after a failed first request; a load-more goes to the network.
     */
    private boolean isFirst = false; //  是否第一次
    private boolean isLoadMore = false; //  是否加载更多操作
    /**
     * Starts at 1. A refresh resets it, a load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int PageIndex = 1; //  页数
    /**
     * Written by the reply callbacks and read by the 99 branch; the generic failure text is the
     * one value that branch does not toast.
     */
    private String msgString = null; //  提示信息

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onViewAnd(View v) {
        assignViews(v);
        // The adapter built in onInitData keeps this same list instance, so it is only cleared and
        // refilled, never reassigned.
        mLists = new ArrayList<>();
        mListsTemp = new ArrayList<>();
    }

    @Override
    protected boolean setOnBackPressed() {
        return false;
    }

    @Override
    protected void onInitData() {
        setLoadRefresh();
    }

    private void assignViews(View v) {
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        // 创建一个线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // 设置布局管理器
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView.setHasFixedSize(true);
        baseUtil.initLoadView(mRecyclerView); //  初始化加载时提示图
    }

    @Override
    public void setLoadingReload() {
        //  重新加载时
        baseUtil.showLoadView();
        // Starts over at page 1 as a refresh; while isFirst is still false this goes back through
        // the cache read first.
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh(); //  加载刷新操作
    }

    private void onLoadRefresh() {
        // 第一次只读取缓存，后续进行网络连接操作
        if (!isFirst && !isLoadMore) {
            try {
                // Cleared first so repeated cache reads don't stack. Any error while reading or
                // parsing is swallowed and leaves whatever was collected, which the check below
                // handles like any other result.
                mListsTemp.clear();
                // Each cached record holds one raw reply text, parsed the same way as a live
                // reply, and items from all records are joined in order.
                List<DataInfo> dataInfoList = MyApplication.getInstance().getDataInfoList("6");
                for (int i = 0; i < dataInfoList.size(); i++) {
                    GetInfoSendList getInfoSendList = gson.fromJson(dataInfoList.get(i).getData(), GetInfoSendList.class);
                    mListsTemp.addAll(getInfoSendList.getData().getItems());
                }
            } catch (Exception e) {
            }
            //  查无数据时，进行网络连接操作
            if (mListsTemp != null && mListsTemp.size() != 0) {
                isHave = true;
                isHave1 = true;
                // Handled later on the handler's thread; isHave1 makes the handler follow up with
                // a live request after showing these items.
                mPreviewHandler.sendEmptyMessage(101); //  发送连接信息
            } else {
                sendAsync();
            }
        } else {
            sendAsync(); //  网络连接操作
        }
    }

    /***
     * 可刷新列表逻辑
     */
    private void setLoadRefresh() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override // 刷新时
            public void onRefresh() { //  刷新时
                PageIndex = 1;
                isLoadMore = false;
                onLoadRefresh(); //  刷新操作
            }

            @Override // 加载更多时
            public void onLoadMore() { //  加载更多时
                // Example: page 2 fails, the index goes back to 1, and the next pull-up asks for
                // page 2 again.
                PageIndex++;
                isLoadMore = true;
                onLoadRefresh(); //  刷新操作
            }
        });
        mAdapter = new CommonAdapter<GetInfoSendList.DataBean.ItemsBean>(getActivity(), mRecyclerView, R.layout.item_list, mLists) {
            @Override
            protected void convert(ViewHolder holder, GetInfoSendList.DataBean.ItemsBean entity, int position) {
                // Rows are text-only: the image slot is always hidden and the creation time goes
                // through the date formatter.
                holder.setVisible(R.id.image, false);
                holder.setText(R.id.title, entity.getTitle());
                holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(entity.getCreatTime()));
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetInfoSendList.DataBean.ItemsBean>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, GetInfoSendList.DataBean.ItemsBean item, int position) {
                // An item with a non-empty online value opens that address directly; otherwise its
                // id and news type go to the article screen.
                if (!TextUtils.isEmpty(item.getOnline())) {
                    openUrlActivity(item.getOnline());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ArticID", item.getId());
                    bundle.putInt("NewsType", item.getNewsType());
                    openActivity(NewsByIdActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetInfoSendList.DataBean.ItemsBean item, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Must follow setLoadingListener: this shows the refresh header and calls onRefresh, which
        // starts the first load.
        mRecyclerView.setRefreshing(true);
    }

    /***
     * 网络连接操作
     */
    private void sendAsync() {
        //  判断网络是否可用
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            // Without a network the spinner stops. With nothing cached shown yet, the no-network
            // view replaces the list; otherwise only a toast appears.
            mRecyclerView.reset();
            if (!isHave) baseUtil.showInterLoadView();
            else baseUtil.showToastNet();
            // As on a failed request, a load-more asks for the same page next time.
            if (isLoadMore) PageIndex--;
            return;
        }
        RequestParams params = new RequestParams();
        // Fifteen items per page; the handler compares against the same count to decide when no
        // pages remain.
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");
        params.add("ChanId", "40008,50001");
        TwitterRestClient.post("Api.ashx?action=GetInfoSendList", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    GetInfoSendList getInfoSendList = gson.fromJson(responseString, GetInfoSendList.class);
                    if (getInfoSendList.isResult()) {
                        // A successful reply replaces the cache: every stored record of this type
                        // is deleted, then the raw reply is stored as the only record, whichever
                        // page it was.
                        List<DataInfo> dataInfoList = MyApplication.getInstance().getDataInfoList("6");
                        for (int i = 0; i < dataInfoList.size(); i++) {
                            MyApplication.getInstance().getDataInfoDao().delete(dataInfoList.get(i));
                        }
                        DataInfo dataInfo = new DataInfo();
                        dataInfo.setType(6);
                        dataInfo.setData(responseString);
                        MyApplication.getInstance().getDataInfoDao().insert(dataInfo);
                        if (mListsTemp != null) mListsTemp.clear();
                        // The new list comes straight from the parser and may be null or empty.
                        // The handler and the guard above check for that.
                        mListsTemp = getInfoSendList.getData().getItems(); //  获取 信息
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        msgString = getInfoSendList.getMessage(); //  获取错误信息
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    // A body that fails to parse, or has a null data part, lands here and is
                    // reported with the load-error text.
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试"; //  加载错误
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable != null) {
                    // Any timeout, whether or not it carries a message.
                    if (throwable instanceof SocketTimeoutException) {
                        msgString = "获取超时，请稍后重试"; //  获取超时
                    } else {
                        // The handler never toasts this generic text; at most the error view or
                        // the page rollback follows.
                        msgString = "获取失败，请稍后重试"; //  获取失败
                    }
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99); //  结束发送信息
            }
        });
    }

    /***
     * 数据更新监听器
     */
    protected Handler mPreviewHandler = new Handler() {
        // Handler() binds to the looper of the thread that constructs the fragment, so these
        // branches run there after the sending callback returns.
        @Override
        public void handleMessage(Message msg) {
            //  选中 使  fragment 被销毁时，退出此数据更新操作
            if (getActivity() == null) {
                return;
            }
            /***
             * 网络连接操作的信息判断
             */
            switch (msg.what) {
                case 99: //  网络操作出现问题
                    mRecyclerView.reset(); //  结束刷新
                    baseUtil.closeDialog(); //  关闭进度条
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) { //  是否含有错误消息
                        baseUtil.showToast(msgString);
                    }
                    // A failed refresh replaces the list with the error view, unless cached items
                    // were shown. A failed load-more lowers the page number so the next attempt
                    // asks for the same page again.
                    if (!isLoadMore) {
                        if (!isHave) baseUtil.showErrorLoadView(); //  不是加载更多操作   则提示加载错误图
                    } else PageIndex--;
                    break;
                case 101: //  网络操作成功
                    // Load-more only appends; an empty or null page switches the footer to no-more
                    // instead.
                    if (isLoadMore) { // 是否执行加载再多操作
                        if (mListsTemp != null && mListsTemp.size() != 0) {
                            mLists.addAll(mListsTemp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    } else {
                        // A refresh replaces every row. When the new batch is empty but cached
                        // items were once shown, the list is left empty with no no-data view.
                        mLists.clear(); //  清空数据
                        if (mListsTemp != null && mListsTemp.size() != 0) { // 是否有数据
                            mLists.addAll(mListsTemp); //  添加原数据列表
                            baseUtil.closeLoadView();
                        } else {
                            if (!isHave) baseUtil.showNoDataLoadView(); //  提示无数据
                        }
                        mAdapter.notifyDataSetChanged(); //  更新适配器
                        mRecyclerView.refreshComplete(); //  结束刷新
                        // Fewer than a full page means nothing more to load: 9 rows turns
                        // load-more off, 15 leaves it on.
                        if (mLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    // After a cache hit this branch runs twice: first for the cached rows, which
                    // clears isHave1 and sends the live request, then for its reply, which sets
                    // isFirst so later refreshes skip the cache.
                    if (isHave1) {
                        isHave1 = false;
                        sendAsync();
                    } else {
                        isFirst = true; //  经历缓存   或    经历网络连接   设置为非第一次加载
                    }
                    baseUtil.closeDialog(); // 关闭进度条
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }
}
