/*
 * Shows a paged list of suggestion entries from the server, fifteen per page, with pull-to-refresh
 * and load-more. The loading listener sets PageIndex and isLoadMore, and then sendAsync2 posts the
 * request. The response callbacks either parse the JSON into mSuggestInfoListsTemp or set
 * msgString, and then post message 102 or 99 to mPreviewHandler. The handler merges the page into
 * mSuggestInfoLists or shows an error state. PageIndex, isLoadMore, msgString and the temp buffer
 * are shared by the callbacks and the handler, and the handler reads them as they stand when it
 * runs. Tapping a row opens a detail screen with the item serialized as JSON.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.activity.NewsSuggertInfoActivity;
import com.quanora.guangyuangovernment.data.GetSuggestInfo;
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

public class Fragment19 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    //列表
    private XRecyclerView mRecyclerView;


    private CommonAdapter<GetSuggestInfo.DataBean.ItemsBean> mSuggestInfoAdapter;

    /**
     * Backing list given to the adapter when it is built, so it must exist before setLoadRefresh
     * runs; afterwards it is only cleared and appended to, never replaced, so the adapter always
     * sees the same object.
     */
    private List<GetSuggestInfo.DataBean.ItemsBean> mSuggestInfoLists;
    /**
     * Holds the last page parsed from a response; on success it is replaced by the response's own
     * item list, which may be null.
     */
    private List<GetSuggestInfo.DataBean.ItemsBean> mSuggestInfoListsTemp;

    /**
     * On a load-more, PageIndex is incremented before the request, and both failure paths (no
     * network and message 99) decrement it again, so a retry asks for the same page.
     */
    private boolean isLoadMore = false;//默认不是加载更多
    private int PageIndex = 1;
    /**
     * Text for the 99 handler case, set by the request callbacks just before they post the
     * message.
     */
    private String msgString = null;

    @Override
    protected boolean setOnBackPressed() {
        return false;
    }


    private void assignViews(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);


        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));

        mRecyclerView.setHasFixedSize(true);

        // Attaches the overlay helper to the list and hides it at once, so the list stays visible
        // until a later call shows a loading, error, no-network or empty state.
        baseUtil.initLoadView(mRecyclerView);
        baseUtil.closeLoadView();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onViewAnd(View view) {
        assignViews(view);

        mSuggestInfoLists = new ArrayList<>();
        mSuggestInfoListsTemp = new ArrayList<>();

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
        sendAsync2();
    }

    /**
     * 初始化下拉刷新数据
     */
    private void setLoadRefresh() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                PageIndex = 1;
                isLoadMore = false;//清除加载更多
                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {
                // Example: after pages 1 and 2 have loaded, PageIndex is 2, so this request asks
                // for page 3.
                PageIndex++;
                isLoadMore = true;//加载更多
                onLoadRefresh();
            }
        });

        //第三个参数为列表项的布局文件
        mSuggestInfoAdapter = new CommonAdapter<GetSuggestInfo.DataBean.ItemsBean>(getActivity(), mRecyclerView, R.layout.item_list, mSuggestInfoLists) {

            @Override
            protected void convert(ViewHolder holder, final GetSuggestInfo.DataBean.ItemsBean itemsBean, final int position) {
                //设置控件内容
                holder.setVisible(R.id.image, false);
                holder.setText(R.id.title, itemsBean.getSuggestTitle());
                holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(itemsBean.getCreatTime()));
            }
        };

        //列表点击事件
        mSuggestInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetSuggestInfo.DataBean.ItemsBean>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, GetSuggestInfo.DataBean.ItemsBean itemsBean, int position) {
                //跳转到详情页面
                Bundle bundle = new Bundle();
                bundle.putString("SuggestInfoBean", gson.toJson(itemsBean));
                openActivity(NewsSuggertInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetSuggestInfo.DataBean.ItemsBean itemsBean, int position) {
                return false;
            }
        });

        // The adapter and listener are set before the automatic refresh below starts.
        mRecyclerView.setAdapter(mSuggestInfoAdapter);
        //自动刷新
        mRecyclerView.setRefreshing(true);

    }


    private void sendAsync2() {
        //先判断网络
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            if (isLoadMore) {
                PageIndex--;
            }
            return;
        }


        RequestParams requestParams = new RequestParams();
        // The handler's check for fewer than 15 rows depends on this page size.
        requestParams.add("pageSize", "15");//页码大小
        requestParams.add("pageIndex", PageIndex + "");//页码索引


        TwitterRestClient.post("Api.ashx?action=GetSuggestInfo", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Logger.d(res);

                try {
                    GetSuggestInfo getSuggestInfo = gson.fromJson(res, GetSuggestInfo.class);
                    // Only a true result flag delivers items; otherwise the server's own message
                    // goes down the 99 path.
                    if (getSuggestInfo.isResult()) {
                        if (mSuggestInfoListsTemp != null) {
                            mSuggestInfoListsTemp.clear();
                        }

                        // The response list becomes the buffer by reference. It can be null, and
                        // the handler and the guard above check for that.
                        mSuggestInfoListsTemp = getSuggestInfo.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(102);

                    } else {
                        msgString = getSuggestInfo.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
                // Any timeout, whether or not it carries a message, gets the timeout text.
                if (e instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }

        });

    }


    @Override
    public void onClick(View v) {

    }


    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the fragment has no activity, because the views and overlay
            // calls below need one.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 99:
                    mRecyclerView.reset();
                    // The generic request-failure text is not toasted; server messages, timeouts
                    // and parse failures are.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }
                    baseUtil.showErrorLoadView();
                    // A failed load-more asks for the same page next time.
                    if (isLoadMore) {
                        PageIndex--;
                    }
                    break;
                case 102:

                    // An empty page ends paging through setNoMore without touching PageIndex; a
                    // non-empty page is appended after the existing rows.
                    if (isLoadMore) {

                        if (mSuggestInfoListsTemp == null || mSuggestInfoListsTemp.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        } else {

                            mSuggestInfoLists.addAll(mSuggestInfoListsTemp);
                            mSuggestInfoAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        }
                    } else {

                        // A refresh replaces all rows, and an empty result shows the no-data view
                        // in place of the list.
                        mSuggestInfoLists.clear();

                        if (mSuggestInfoListsTemp == null || mSuggestInfoListsTemp.size() == 0) {
                            baseUtil.showNoDataLoadView();
                        } else {
                            mSuggestInfoLists.addAll(mSuggestInfoListsTemp);
                            baseUtil.closeLoadView();
                        }

                        mSuggestInfoAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();

                        // Example: a first page of 9 rows is under 15, so load-more is turned off;
                        // an empty result (0 rows) turns it off too; a full 15 rows leaves it on.
                        if (mSuggestInfoLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    break;
            }
        }
    };
}
