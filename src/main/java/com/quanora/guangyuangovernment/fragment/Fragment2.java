/*
 * Shows a single unpaged news list and uses a stored copy of the last good response until the
 * network answers. On the first load, onLoadRefresh rebuilds mListsTemp from the stored records of
 * type "1". If that yields rows, they are shown at once through message 101 and a network request
 * follows; otherwise the request is sent directly. A successful response replaces the stored
 * record with the raw JSON and is shown through 101, while failures go through 99, which leaves
 * cached rows on screen. isHave, isHave1 and isFirst record which of these stages have run, and
 * rows open either an online link or a detail screen.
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

public class Fragment2 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    //列表
    private XRecyclerView mRecyclerView;


    private CommonAdapter<GetNewsList.DataBean.ItemsBean> mAdapter;

    private List<GetNewsList.DataBean.ItemsBean> mLists;
    private List<GetNewsList.DataBean.ItemsBean> mListsTemp;


    //是否已有缓存数据
    private boolean isHave = false;
    //显示缓存后是否还需请求网络
    private boolean isHave1 = false;
    /**
     * Becomes true only when a network result reaches the 101 handler; until then every refresh
     * reads the stored copy again first.
     */
    private boolean isFirst = false;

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

    }

    @Override
    protected void onInitData() {
        setLoadRefresh();
    }

    @Override
    public void setLoadingReload() {
        // Shows the overlay and repeats the same cache-or-network choice as pull-to-refresh.
        baseUtil.showLoadView();
        onLoadRefresh();
    }

    private void onLoadRefresh() {

        if (!isFirst) {
            try {
                // The buffer is rebuilt from scratch on each cache read, so the stored items are
                // not appended twice.
                mListsTemp.clear();

                // Each stored record holds one raw response, and the items from all records are
                // concatenated; a parse error stops the loop but keeps the rows gathered so far.
                List<DataInfo> list = MyApplication.getInstance().getDataInfoList("1");
                for (int i = 0; i < list.size(); i++) {
                    GetNewsList temp = gson.fromJson(list.get(i).getData(), GetNewsList.class);
                    mListsTemp.addAll(temp.getData().getItems());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mListsTemp != null && mListsTemp.size() != 0) {

                isHave = true;
                isHave1 = true;
                mPreviewHandler.sendEmptyMessage(101);

            } else {

                sendAsync();
            }
        } else {
            sendAsync();
        }
    }

    /**
     * 初始化下拉刷新数据
     */
    private void setLoadRefresh() {
        // The request carries no paging parameters, so only pull-to-refresh is offered.
        mRecyclerView.setLoadingMoreEnabled(false); //设置是否开启上拉加载

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });

        //第三个参数为列表项的布局文件
        mAdapter = new CommonAdapter<GetNewsList.DataBean.ItemsBean>(getActivity(), mRecyclerView, R.layout.item_list, mLists) {

            @Override
            protected void convert(ViewHolder holder, final GetNewsList.DataBean.ItemsBean itemsBean, final int position) {
                //设置控件内容
                if (TextUtils.isEmpty(itemsBean.getTitleImage())) {
                    holder.setVisible(R.id.image, false);
                } else {
                    holder.setVisible(R.id.image, true);

                    holder.setImageUrl(R.id.image, itemsBean.getTitleImage());
                }

                holder.setText(R.id.title, itemsBean.getArticTitle());
                holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(itemsBean.getCreatTime()));
            }
        };

        //列表点击事件
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetNewsList.DataBean.ItemsBean>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean itemsBean, int position) {

                //跳转到详情页面
                if (!TextUtils.isEmpty(itemsBean.getOnline())) {
                    openUrlActivity(itemsBean.getOnline());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ArticID", itemsBean.getArticID());
                    bundle.putInt("NewsType", itemsBean.getNewsType());
                    openActivity(NewsByIdActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean itemsBean, int position) {
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        //自动刷新
        mRecyclerView.setRefreshing(true);

    }

    private void sendAsync() {
        //先判断网络
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            // With cached rows already shown, only a toast appears; otherwise the no-network view
            // is shown. isFirst stays false, so the next refresh reads the cache again.
            mRecyclerView.reset();
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }

            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.add("classId", "20160708175606915");


        TwitterRestClient.post("Api.ashx?action=GetNewsList", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Logger.d(res);

                try {
                    GetNewsList getNewsList = gson.fromJson(res, GetNewsList.class);
                    if (getNewsList.isResult()) {

                        // Runs only on a true result, so a failed response never overwrites the
                        // stored copy; all type "1" records are deleted first, leaving just the
                        // new raw response for the next cache read.
                        List<DataInfo> list = MyApplication.getInstance().getDataInfoList("1");
                        for (int i = 0; i < list.size(); i++) {
                            MyApplication.getInstance().getDataInfoDao().delete(list.get(i));
                        }

                        DataInfo dataInfo = new DataInfo();
                        dataInfo.setType(1);
                        dataInfo.setData(res);
                        MyApplication.getInstance().getDataInfoDao().insert(dataInfo);


                        if (mListsTemp != null) {
                            mListsTemp.clear();
                        }
                        // The response's item list becomes the buffer by reference and may be
                        // null, which the 101 handler checks for.
                        mListsTemp = getNewsList.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(101);

                    } else {
                        msgString = getNewsList.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }

                } catch (Exception e) {
                    // Parse errors, including a missing data object, go down the 99 path with the
                    // generic load-failure text.
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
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

                    // Failures leave mLists as it is; the generic request-failure text is not
                    // toasted, and when cached rows are on screen the overlay closes instead of
                    // showing the error view.
                    mRecyclerView.reset();
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }
                    if (!isHave) {
                        baseUtil.showErrorLoadView();
                    } else {
                        baseUtil.closeLoadView();
                    }

                    break;
                // Handles both cache and network results; mLists is cleared first, so an empty
                // network result after cached rows leaves an empty list without the no-data view.
                case 101:

                    mRecyclerView.refreshComplete();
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

                    // Example: the first load finds cached rows, so 101 runs with isHave1 true,
                    // clears it and sends a request; on success 101 runs again with isHave1 false
                    // and sets isFirst, so later refreshes go straight to the network.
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
