/*
 * Shows a paged news list that first fills from cached responses and then refreshes from the
 * network. setLoadRefresh wires the pull and load-more listener and the adapter, and queues cached
 * items for display. sendAsync posts one page request. Its result is stored in the cache, and its
 * items are handed through mListsTemp to mPreviewHandler as message 101, while failures set
 * msgString and send message 99. PageIndex and isLoadMore are set before each request and read
 * again by the handler, which either replaces mLists (refresh) or appends to it (load more).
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

public class Fragment9 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    /**
     * Set true only when cached items were found at startup; nothing shown here resets it, so it
     * decides between the error, no-data or no-network views and a plain toast.
     */
    private boolean isHave = false;
    private boolean isLoadMore = false;
    /**
     * One-based page number sent to the server; a load-more raises it before the request and every
     * failure path lowers it again.
     */
    private int PageIndex = 1;
    /**
     * Message for the failure branch of mPreviewHandler; set by sendAsync callbacks just before
     * message 99 is sent.
     */
    private String msgString = null;

    private XRecyclerView mRecyclerView;
    private List<GetNewsList.DataBean.ItemsBean> mLists;
    /**
     * Staging list for items that are not yet displayed; it is replaced by reference with each
     * response's items, which may be null.
     */
    private List<GetNewsList.DataBean.ItemsBean> mListsTemp;
    private CommonAdapter<GetNewsList.DataBean.ItemsBean> mAdapter;

    @Override
    protected boolean setOnBackPressed() {
        return false;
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
        // Retry entry from the load view: it shows the loading state and requests page 1 as a
        // fresh refresh.
        baseUtil.showLoadView();
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh();
    }

    //下拉刷新，上滑加载
    private void onLoadRefresh() {
        sendAsync();
    }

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
                PageIndex++;
                isLoadMore = true;
                onLoadRefresh();
            }
        });

        // Binds mLists, so the list only changes when the handler edits mLists and calls
        // notifyDataSetChanged.
        mAdapter = new CommonAdapter<GetNewsList.DataBean.ItemsBean>(getActivity(), mRecyclerView, R.layout.item_list, mLists) {
            @Override
            protected void convert(ViewHolder holder, GetNewsList.DataBean.ItemsBean item, final int position) {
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
                // Items that carry an online address open it directly; all others open the detail
                // screen by article ID and news type.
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

        //先显示缓存数据
        List<DataInfo> dataInfos = MyApplication.getInstance().getDataInfoList("2");
        // Every cached response of type "2" is parsed and merged. isHave records that something
        // was shown, so a later empty, offline or failed result does not replace it with the
        // no-data, no-network or error view.
        for (int i = 0; i < dataInfos.size(); i++) {
            GetNewsList getNewsList = gson.fromJson(dataInfos.get(i).getData(), GetNewsList.class);
            if (getNewsList.getData().getItems() != null) {
                mListsTemp.addAll(getNewsList.getData().getItems());
            }
        }
        // isLoadMore is still false here, so message 101 treats the cached items as a first page.
        // For example, two cached responses of 15 items each give 30 rows, and setNoMore is not
        // called because 30 is not below 15.
        if (mListsTemp != null && mListsTemp.size() != 0) {
            isHave = true;
            mPreviewHandler.sendEmptyMessage(101);
        }

        mRecyclerView.setRefreshing(true);
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that built the fragment, and
     * the network callbacks post results here. Message 99 means failure and message 101 means new
     * items in mListsTemp.
     */
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Drops results that arrive after the fragment has left its activity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 99:
                    mRecyclerView.reset();
                    // The generic failure text from onFailure is not toasted; the timeout and
                    // parse-failure texts and the server message are.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试"))
                        baseUtil.showToast(msgString);
                    // A failed refresh leaves cached items (isHave) on screen.
                    if (!isLoadMore) {
                        if (!isHave) {
                            baseUtil.showErrorLoadView();
                        } else {
                            baseUtil.closeLoadView();
                        }
                    } else {
                        // Undoes the increment from onLoadMore, so the next load-more asks for the
                        // same page again.
                        PageIndex--;
                    }
                    break;

                case 101:
                    if (isLoadMore) {
                        if (mListsTemp == null || mListsTemp.size() == 0) {
                            // An empty or null page ends paging; for example, page 4 returning no
                            // items stops further load-more calls.
                            mRecyclerView.setNoMore(true);
                        } else {
                            mLists.addAll(mListsTemp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        }
                    } else {
                        // A refresh clears what was shown, including cached items. When the fresh
                        // page is empty and isHave is true, the list stays empty without the
                        // no-data view.
                        mLists.clear();
                        if (mListsTemp == null || mListsTemp.size() == 0) {
                            if (!isHave)
                                baseUtil.showNoDataLoadView();
                        } else {
                            mLists.addAll(mListsTemp);
                            baseUtil.closeLoadView();
                        }
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        // The page size is 15, so a first page of, say, 9 items is known to be the
                        // last one.
                        if (mLists.size() < 15)
                            mRecyclerView.setNoMore(true);
                    }
                    break;
            }

        }
    };

    private void sendAsync() {
        // Offline: the refresh indicator is reset, and a load-more steps PageIndex back. Without
        // cached items the no-network view is shown; with them only a toast appears.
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
        // pageSize must stay in step with the 15 that the handler uses to detect the last page.
        params.add("classId", "20160708142414442");
        TwitterRestClient.post("Api.ashx?action=GetNewsList", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.d(s);
                try {
                    GetNewsList getNewsList = gson.fromJson(s, GetNewsList.class);
                    if (getNewsList.isResult()) {
                        // A refreshed first page replaces all cached type "2" rows with this raw
                        // response; a load-more page is kept beside them.
                        if (!isLoadMore) {
                            List<DataInfo> dataInfos = MyApplication.getInstance().getDataInfoList("2");
                            for (int i1 = 0; i1 < dataInfos.size(); i1++) {
                                MyApplication.getInstance().getDataInfoDao().delete(dataInfos.get(i1));
                            }
                        }
                        DataInfo dataInfo = new DataInfo();
                        dataInfo.setType(2);
                        dataInfo.setData(s);
                        // Every successful page is cached, so the next startup merges the first
                        // page and any pages loaded afterwards.
                        MyApplication.getInstance().getDataInfoDao().insert(dataInfo);

                        if (mListsTemp != null) {
                            mListsTemp.clear();
                        }
                        // This may be null if the response has no items; both branches of message
                        // 101 check for that.
                        mListsTemp = getNewsList.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        msgString = getNewsList.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable e) {
                // A timeout counts as one whatever message the exception carries.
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

    private void assignViews(View v) {
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView.setHasFixedSize(true);
        // Attaches the loading, error and no-data views that the handler and sendAsync switch
        // between.
        baseUtil.initLoadView(mRecyclerView);
    }

}
