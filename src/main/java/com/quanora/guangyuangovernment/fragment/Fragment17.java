/*
 * Loads the service categories from the server and shows them in a three-column pull-to-refresh
 * grid, with loading, empty and error views managed by baseUtil. A refresh, or setLoadingReload,
 * runs sendAsync. sendAsync checks the network and posts the request. On the response it either
 * parses it into mServiceListsTemp or writes msgString, then sends message 103 or 99. Only
 * mPreviewHandler changes the grid, copying the temporary list into the adapter-bound list or
 * showing the error state.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.activity.ColumnListActivity;
import com.quanora.guangyuangovernment.activity.NewsListActivity;
import com.quanora.guangyuangovernment.data.GetWorkService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.lazyviewpager.LazyFragmentPagerAdapter;
import com.obdalor.library.util.NetworkUtils;
import com.obdalor.library.util.TwitterRestClient;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Fragment17 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private XRecyclerView mRecyclerView;
    private CommonAdapter<GetWorkService.DataBean> mServiceAdapter;
    /**
     * Bound to the adapter; changed only in the handler, by clearing it and copying from
     * mServiceListsTemp.
     */
    private List<GetWorkService.DataBean> mServiceLists;
    /**
     * Holds the latest parsed response until the handler copies it. It is replaced by the parsed
     * list, not filled, so it may become null.
     */
    private List<GetWorkService.DataBean> mServiceListsTemp;

    /**
     * Failure text, written before message 99 is sent and read by the handler when it decides on a
     * toast.
     */
    private String msgString = null;

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onViewAnd(View mView) {
        assignViews(mView);

        mServiceLists = new ArrayList<>();
        mServiceListsTemp = new ArrayList<>();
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
    public void onClick(View view) {

    }

    @Override
    public void setLoadingReload() {
        // Shows the loading view first, then runs the same request as a pull-to-refresh.
        baseUtil.showLoadView();
        onLoadRefresh();
    }

    /**
     * 下拉刷新
     */
    private void onLoadRefresh() {
        sendAsync();
    }
    /**
     * 设置adapter
     */
    private void setLoadRefresh() {
        // Only pull-to-refresh is used; the request carries no paging parameter, so one response
        // is the whole list.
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

        mServiceAdapter = new CommonAdapter<GetWorkService.DataBean>(getActivity(), mRecyclerView, R.layout.item_columnlist2, mServiceLists) {

            @Override
            protected void convert(ViewHolder holder, GetWorkService.DataBean bean, int position) {
                holder.setText(R.id.title, bean.getClassName());
            }
        };

        mServiceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetWorkService.DataBean>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, GetWorkService.DataBean bean, int position) {
                // A class id containing the web prefix is a page address and opens through
                // openUrlActivity. Any other id is a category key, passed on under title and id.
                if (bean.getClassID().contains("http://www.")) {
                    openUrlActivity(bean.getClassID());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", bean.getClassName());
                    bundle.putString("id", bean.getClassID());

                    // The child count decides the target: 0 opens the article list, and any other
                    // value opens a nested column list. For example, 3 children leads to
                    // ColumnListActivity.
                    if (bean.getChildList() == 0) {
                        openActivity(NewsListActivity.class, bundle);
                    } else {
                        openActivity(ColumnListActivity.class, bundle);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetWorkService.DataBean bean, int position) {
                return false;
            }
        });



        mRecyclerView.setAdapter(mServiceAdapter);
        mRecyclerView.setRefreshing(true);
    }
    /**
     * 异步请求办事服务栏目
     */
    private void sendAsync() {
        // Without a network nothing is sent: reset stops the pull animation and the no-network
        // view is shown.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            return;
        }

        RequestParams params = new RequestParams();//请求参数
        params.add("ServiceType","1");

        TwitterRestClient.post("Api.ashx?action=GetWorkService", params, new TextHttpResponseHandler() {

            /**
             * 返回正确
             * @param statusCode  状态码
             * @param headers    头部参数
             * @param responseString 响应的字符串数据
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(responseString);
                try {
                    // A parse error, or a null parse result reaching isResult, falls into the
                    // catch below and is reported through message 99.
                    GetWorkService workService = gson.fromJson(responseString, GetWorkService.class);

                    if (workService.isResult()) {
                        // All view work is done in mPreviewHandler. Message 103 carries no data,
                        // so mServiceListsTemp must hold the parsed list before it is sent. The
                        // parsed list may be null, and the handler and this guard check for that.
                        if (mServiceListsTemp != null) {
                            mServiceListsTemp.clear();
                        }
                        mServiceListsTemp = workService.getData();

                        //发送消息
                        mPreviewHandler.sendEmptyMessage(103);
                    } else {
                        //发送消息
                        msgString = workService.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    // Parse failures get a message that differs from the generic failure text, so
                    // the handler still toasts it.
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            /**
             * 返回错误
             * @param statusCode 状态码
             * @param headers 头部参数
             * @param responseString 响应的字符串数据
             * @param e 异常
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                // Any timeout, whether or not it carries a message.
                if (e instanceof SocketTimeoutException){
                    msgString = "获取超时，请稍后重试";
                }else{
                    msgString = "获取失败，请稍后重试";
                }
                // Both branches only set msgString; whether a toast appears is decided in the
                // handler.
                mPreviewHandler.sendEmptyMessage(99);
            }

        });
    }
    //设置数据
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Responses can arrive after the fragment is detached; with no activity the message is
            // dropped, and the views and baseUtil are left alone.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 103://请求正确
                    //重置
                    mServiceLists.clear();
                    // A null or empty list leaves the grid empty and shows the no-data view.
                    // Otherwise the items are copied and the loading view is closed.
                    if (mServiceListsTemp==null||mServiceListsTemp.size()==0){
                        //如果没有找到数据
                        baseUtil.showNoDataLoadView();
                    }else{
                        mServiceLists.addAll(mServiceListsTemp);
                        baseUtil.closeLoadView();
                    }
                    mServiceAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                    break;
                case 99://请求失败
                    //重置
                    mRecyclerView.reset();
                    // Compared against the exact generic text set in onFailure. That case shows
                    // only the error view, while timeout, server and parse messages also show a
                    // toast.
                    if (!TextUtils.equals(msgString,"获取失败，请稍后重试")){
                        baseUtil.showToast(msgString);
                    }
                    baseUtil.showErrorLoadView();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * 组件
     * @param mView
     */
    private void assignViews(View mView) {
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recyclerView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The loading view is attached to the grid and hidden at once, so the first
        // pull-to-refresh shows the list's own spinner rather than the full loading view.
        baseUtil.initLoadView(mRecyclerView);
        baseUtil.closeLoadView();
    }
}
