/*
 * Shows a paged list of surveys from the server, 15 per page, with pull-to-refresh and load-more.
 * The XRecyclerView listener sets PageIndex and isLoadMore, and then sendAsync3 posts the request.
 * Its callbacks store the page in mSurveInfoListsTemp, or an error text in msgString, and post
 * message 103 or 99 to mPreviewHandler. For a refresh, the handler replaces the list; for a
 * load-more, it appends to it. On an error after a load-more, it steps PageIndex back. These
 * fields are shared by the listener, the HTTP callbacks and the handler.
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
import com.quanora.guangyuangovernment.activity.NewsSurveInfoActivity;
import com.quanora.guangyuangovernment.data.GetSurveInfo;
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
import com.zhy.adapter.recyclerview.utils.RecyclerViewItemDecoration;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 调查列表
 */
public class Fragment20 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {
    private XRecyclerView mRecyclerView;
    private CommonAdapter<GetSurveInfo.DataBean.ItemsBean> mSurveInfoAdapter;
    /**
     * Tells the handler whether to replace or append rows, and whether a failure must undo the
     * PageIndex increment.
     */
    private boolean isLoadMore = false;//是否加载更多

    /**
     * Page number sent as pageIndex, starting at 1. onRefresh resets it to 1, and onLoadMore
     * raises it before the request, so a page that fails to load must step it back.
     */
    private int PageIndex = 1;
    /**
     * Rows bound to the adapter. It must exist before setLoadRefresh builds the adapter on it, and
     * the handler changes it in place.
     */
    private List<GetSurveInfo.DataBean.ItemsBean> mSurveInfoLists;
    /**
     * Items of the latest successful response; message 103 copies them into mSurveInfoLists.
     */
    private List<GetSurveInfo.DataBean.ItemsBean> mSurveInfoListsTemp;


    /**
     * Written by the HTTP callbacks just before they post 99, and read by the handler to choose
     * the toast.
     */
    private String msgString = null;//错误原因

    /**
     * 初始化布局控件
     */
    private void assignViews(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView.setHasFixedSize(true);
        baseUtil.initLoadView(mRecyclerView);
        // The helper's loading view is closed right after setup; setLoadingReload opens it again
        // for a reload.
        baseUtil.closeLoadView();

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
    protected void onViewAnd(View view) {
        assignViews(view);
        mSurveInfoLists = new ArrayList<>();
        mSurveInfoListsTemp = new ArrayList<>();
    }

    @Override
    protected void onInitData() {
        // No request is sent here; the first load depends on setRefreshing(true) at the end of
        // setLoadRefresh reaching onRefresh.
        setLoadRefresh();
    }

    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        // Restarts at page 1 in refresh mode, so the result replaces the list instead of being
        // appended.
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh();
    }


    private void onLoadRefresh() {
        sendAsync3();
    }


    /**
     * 设置refresh加载监听
     */
    private void setLoadRefresh() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                PageIndex = 1;
                isLoadMore = false;
                onLoadRefresh();

            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent. For example, it goes from 2 to 3, and if page
                // 3 fails, sendAsync3 or the 99 handler puts it back to 2.
                PageIndex++;
                isLoadMore = true;
                onLoadRefresh();
            }
        });


        mSurveInfoAdapter = new CommonAdapter<GetSurveInfo.DataBean.ItemsBean>(getActivity(), mRecyclerView, R.layout.item_list, mSurveInfoLists) {
            @Override
            protected void convert(ViewHolder holder, GetSurveInfo.DataBean.ItemsBean s, int position) {
                holder.setVisible(R.id.image, false);
                holder.setText(R.id.title, s.getSurveTitle());
                // The time view is filled with the survey description.
                holder.setText(R.id.time, s.getSurveDesc());
            }
        };
        mSurveInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetSurveInfo.DataBean.ItemsBean>() {

            @Override
            public void onItemClick(View view, ViewHolder holder, GetSurveInfo.DataBean.ItemsBean s, int position) {
                // A survey with a link opens that URL. Otherwise the whole item is passed as JSON
                // under SurveInfoBean to NewsSurveInfoActivity.
                if (!TextUtils.isEmpty(s.getSurveLinks())){
                    openUrlActivity(s.getSurveLinks());
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString("SurveInfoBean", gson.toJson(s));
                    openActivity(NewsSurveInfoActivity.class, bundle);
                }

            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetSurveInfo.DataBean.ItemsBean s, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mSurveInfoAdapter);
        mRecyclerView.setRefreshing(true);
    }

    /**
     * 获取调查列表
     */
    private void sendAsync3() {
        if (!NetworkUtils.isNetAvailable(getActivity())) {//没有网络的时候
            // No 99 message follows this early return, so this code must stop the spinner and undo
            // a load-more increment itself.
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            if (isLoadMore) {
                PageIndex--;
            }
            return;
        }

        RequestParams params = new RequestParams();
        // The page size of 15 matches the handler's check, which turns load-more off when a
        // refresh brings fewer rows.
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex+"");
        TwitterRestClient.post("Api.ashx?action=GetSurveInfo", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.d(response);
                try {
                    GetSurveInfo getSurveInfo = gson.fromJson(response, GetSurveInfo.class);
                    if (getSurveInfo.isResult()) {
                        if (mSurveInfoListsTemp != null) {
                            mSurveInfoListsTemp.clear();
                        }
                        // The reference is replaced by the response's items; a null items list is
                        // handled by the handler's null checks.
                        mSurveInfoListsTemp=getSurveInfo.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(103);

                    } else {
                        msgString = getSurveInfo.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors, such as a missing data object, end as a 99 message with a
                    // general load-failure text.
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable error) {
                // Any timeout, whether or not it carries a message, gets the timeout text.
                if (error instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);


            }

        });
    }


    protected Handler mPreviewHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A message that arrives after the fragment has lost its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 99://错误
                    mRecyclerView.reset();
                    // The generic failure text is not shown as a toast, so that case shows only
                    // the error view; timeouts and server messages get both.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }
                    baseUtil.showErrorLoadView();
                    // A failed load-more asks for the same page next time.
                    if (isLoadMore) {
                        PageIndex--;
                    }
                    break;
                case 103:
                    if (isLoadMore) {
                        // An empty page on load-more means there is no further page: setNoMore
                        // stops load-more, and the rows already shown are kept.
                        if (mSurveInfoListsTemp != null && mSurveInfoListsTemp.size() != 0) {
                            mSurveInfoLists.addAll(mSurveInfoListsTemp);
                            mSurveInfoAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        }
                        else {
                            mRecyclerView.setNoMore(true);
                        }
                    } else {
                        mSurveInfoLists.clear();
                        if (mSurveInfoListsTemp != null && mSurveInfoListsTemp.size() != 0) {
                            mSurveInfoLists.addAll(mSurveInfoListsTemp);
                            baseUtil.closeLoadView();
                        } else {
                            baseUtil.showNoDataLoadView();
                        }
                        mSurveInfoAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        // A refresh with less than a full page, such as 9 of 15 rows, means there
                        // is no second page, so load-more is turned off at once.
                        if (mSurveInfoLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }
}
