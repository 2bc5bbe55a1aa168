/*
 * Shows a paged list of online interviews fetched from the server and lets a spinner filter them
 * by status. A pull-to-refresh or load-more gesture sets PageIndex and isLoadMore, then sendAsync1
 * posts the request. The response callback stores the page in mOnlineInterListsTemp, or an error
 * text in msgString, and then sends message 101 or 99 to mPreviewHandler. The handler merges pages
 * into mOnlineInterLists, splits them into three status buckets and copies the buckets chosen by
 * mListsScreens into mOnlineInterListsScreens, the list the adapter draws. The lists created in
 * onViewAnd must exist before onInitData builds the adapter on them.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.activity.NewsOnlineInterActivity;
import com.quanora.guangyuangovernment.data.GetOnlineInterview;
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
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.apache.http.Header;

/**
 * 在线访谈
 */
public class Fragment18 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private XRecyclerView mRecyclerView;

    /**
     * Draws mOnlineInterListsScreens directly, so every change to that list must be followed by
     * notifyDataSetChanged for the screen to match.
     */
    private CommonAdapter<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterAdapter;
    /**
     * Every item loaded so far across all pages; a successful first-page response clears it, and a
     * load-more response appends to it.
     */
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterLists;
    /**
     * Items of the latest response, written by the HTTP callback and read by the handler when
     * message 101 arrives.
     */
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterListsTemp;
    /**
     * Items currently shown: the buckets chosen by mListsScreens, concatenated in bucket order.
     */
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterListsScreens;
    /**
     * Bucket of items with status -1, shown by filter 1.
     */
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterListsScreens1;
    /**
     * Bucket of items with status 2, used by filters 0 and 2.
     */
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterListsScreens2;
    /**
     * Bucket of items with status 1, used by filters 0 and 3. An item with any other status lands
     * in no bucket and so is never shown.
     */
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterListsScreens3;

    private NiceSpinner niceSpinner;

    /**
     * Selected filter, equal to the spinner position 0 to 3; 0 shows bucket 2 followed by bucket
     * 3.
     */
    private int mListsScreens = 0;

    private boolean isLoadMore = false;
    /**
     * Page requested next, starting at 1; it is raised before a load-more request and lowered
     * again if that request cannot be made or fails.
     */
    private int PageIndex = 1;
    /**
     * Error text set by the response callbacks for message 99 to show.
     */
    private String msgString = null;
    /**
     * 子线程全部使用handler来进行传值
     */
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the fragment has left its activity are dropped, so no view
            // or resource is touched then.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Failure path: the generic failure text is not toasted, while server messages,
                // timeouts and parse failures are; the error view is shown in every case.
                case 99:
                    mRecyclerView.reset();
                    //获取失败
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }

                    baseUtil.showErrorLoadView();
                    // A failed load-more asks for the same page next time.
                    if (isLoadMore) {
                        PageIndex--;
                    }
                    break;
                case 101:
                    if (isLoadMore) {
                        // An empty page during load-more only turns paging off and leaves the
                        // displayed list as it was.
                        if (mOnlineInterListsTemp == null || mOnlineInterListsTemp.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        } else {
                            mOnlineInterLists.addAll(mOnlineInterListsTemp);

                            // The buckets are rebuilt from the whole accumulated list, not just
                            // the new page, so each bucket keeps arrival order. Example: after two
                            // pages with statuses 2,1 and -1,2, bucket 2 holds items one and four,
                            // and filter 0 shows items one, four and two.
                            mOnlineInterListsScreens1.clear();
                            mOnlineInterListsScreens2.clear();
                            mOnlineInterListsScreens3.clear();
                            for (GetOnlineInterview.DataBean.ItemsBean bean : mOnlineInterLists) {
                                if (bean.getOnli_inte_view_status() == -1) {
                                    mOnlineInterListsScreens1.add(bean);
                                } else if (bean.getOnli_inte_view_status() == 2) {
                                    mOnlineInterListsScreens2.add(bean);
                                } else if (bean.getOnli_inte_view_status() == 1) {
                                    mOnlineInterListsScreens3.add(bean);
                                }
                            }

                            mOnlineInterListsScreens.clear();
                            // Same filter-to-bucket mapping as the spinner listener; the two must
                            // be changed together.
                            if (mListsScreens == 0) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);
                            } else if (mListsScreens == 1) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens1);
                            } else if (mListsScreens == 2) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                            } else if (mListsScreens == 3) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);
                            }

                            mOnlineInterAdapter.notifyDataSetChanged();

                            mRecyclerView.loadMoreComplete();
                        }
                    } else {
                        // A first-page response replaces everything; an empty one leaves the list
                        // empty and shows the no-data view.
                        mOnlineInterLists.clear();
                        mOnlineInterListsScreens.clear();
                        if (mOnlineInterListsTemp == null || mOnlineInterListsTemp.size() == 0) {
                            baseUtil.showNoDataLoadView();
                        } else {
                            mOnlineInterLists.addAll(mOnlineInterListsTemp);
                            mOnlineInterListsScreens1.clear();
                            mOnlineInterListsScreens2.clear();
                            mOnlineInterListsScreens3.clear();
                            for (GetOnlineInterview.DataBean.ItemsBean bean : mOnlineInterLists) {
                                if (bean.getOnli_inte_view_status() == -1) {
                                    mOnlineInterListsScreens1.add(bean);
                                } else if (bean.getOnli_inte_view_status() == 2) {
                                    mOnlineInterListsScreens2.add(bean);
                                } else if (bean.getOnli_inte_view_status() == 1) {
                                    mOnlineInterListsScreens3.add(bean);
                                }
                            }

                            if (mListsScreens == 0) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);
                            } else if (mListsScreens == 1) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens1);
                            } else if (mListsScreens == 2) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                            } else if (mListsScreens == 3) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);
                            }

                            baseUtil.closeLoadView();
                        }

                        mOnlineInterAdapter.notifyDataSetChanged();

                        mRecyclerView.refreshComplete();

                        // A first page shorter than the page size of 15 means there are no further
                        // pages; for example, 9 items turn load-more off at once.
                        if (mOnlineInterLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    break;
            }
        }
    };
    private void assignViews(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds a row divider of size 2 configured from the line string resource.
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));

        mRecyclerView.setHasFixedSize(true);

        niceSpinner = (NiceSpinner) view.findViewById(R.id.nice_spinner);
        // Stretches the spinner to the full screen width.
        niceSpinner.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        niceSpinner.setVisibility(View.VISIBLE);

        // The load view is attached to the list and hidden at once, so the list stays visible
        // until a load changes it.
        baseUtil.initLoadView(mRecyclerView);
        baseUtil.closeLoadView();
    }

    @Override
    protected void onViewAnd(View view) {
        assignViews(view);

        // Created here and never reassigned, except mOnlineInterListsTemp, which sendAsync1 points
        // at each response's list.
        mOnlineInterLists = new ArrayList<>();
        mOnlineInterListsTemp = new ArrayList<>();
        mOnlineInterListsScreens = new ArrayList<>();
        mOnlineInterListsScreens1 = new ArrayList<>();
        mOnlineInterListsScreens2 = new ArrayList<>();
        mOnlineInterListsScreens3 = new ArrayList<>();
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
    public void onClick(View v) {

    }

    @Override
    protected void onInitData() {
        niceSpinner.setTextColor(getActivity().getResources().getColor(R.color.appColor));
        //0-3    0-已发布+往期回顾，1-预告中，2-已发布，3-往期回顾
        List<String> dataset = new LinkedList<>(Arrays.asList("默认", "预告中", "已发布", "往期回顾"));
        niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing the filter only regroups items already loaded; no request is sent. Paging
                // is offered again, and an empty result sets "no more" so the load-more footer does
                // not offer paging for an empty view.
                mRecyclerView.setNoMore(false);
                switch (position) {
                    case 0:
                        mListsScreens = 0;

                        mOnlineInterListsScreens.clear();

                        // Default view: published items first, then past ones, in the same order
                        // as the regrouping in message 101.
                        if (mOnlineInterListsScreens2 != null && mOnlineInterListsScreens2.size() != 0) {
                            mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                        }
                        if (mOnlineInterListsScreens3 != null && mOnlineInterListsScreens3.size() != 0) {
                            mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);

                            if (mOnlineInterListsScreens.size() == 0) {
                                mRecyclerView.setNoMore(true);
                            }
                        }

                        // An empty view turns load-more off.
                        if (mOnlineInterListsScreens.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }

                        mOnlineInterAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        mListsScreens = 1;

                        mOnlineInterListsScreens.clear();
                        if (mOnlineInterListsScreens1 != null && mOnlineInterListsScreens1.size() != 0) {
                            mOnlineInterListsScreens.addAll(mOnlineInterListsScreens1);
                        }
                        if (mOnlineInterListsScreens.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                        mOnlineInterAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        mListsScreens = 2;

                        mOnlineInterListsScreens.clear();
                        if (mOnlineInterListsScreens2 != null && mOnlineInterListsScreens2.size() != 0) {
                            mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                        }
                        if (mOnlineInterListsScreens.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                        mOnlineInterAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        mListsScreens = 3;

                        mOnlineInterListsScreens.clear();
                        if (mOnlineInterListsScreens3 != null && mOnlineInterListsScreens3.size() != 0) {
                            mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);
                        }
                        if (mOnlineInterListsScreens.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                        mOnlineInterAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        niceSpinner.attachDataSource(dataset);

        setLoadRefresh();
    }

    /**
     * Full reload from page one behind the loading view, started outside the pull gesture.
     */
    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh();
    }

    private void onLoadRefresh() {
        // Every request, load-more included, resets the filter to default in both the field and
        // the spinner, so the regrouping in message 101 fills the default view that the spinner
        // then shows.
        mListsScreens = 0;
        niceSpinner.setSelectedIndex(0);

        sendAsync1();
    }

    private void setLoadRefresh() {
        // onRefresh restarts at page 1; onLoadMore moves to the next page and marks the request as
        // appending.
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

        mOnlineInterAdapter = new CommonAdapter<GetOnlineInterview.DataBean.ItemsBean>(getActivity(), mRecyclerView, R.layout.item_list, mOnlineInterListsScreens) {
            @Override
            protected void convert(ViewHolder holder, GetOnlineInterview.DataBean.ItemsBean news, int position) {
                // The image is hidden when the item has no title image URL.
                if (TextUtils.isEmpty(news.getTitleImage())) {
                    holder.setVisible(R.id.image, false);
                } else {
                    holder.setVisible(R.id.image, true);
                    holder.setImageUrl(R.id.image, news.getTitleImage());
                }

                // Status labels and colors follow the same -1, 1 and 2 codes used for the buckets.
                switch (news.getOnli_inte_view_status()) {
                    case -1:
                        holder.setText(R.id.status, "预告中");
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.green));
                        break;
                    case 1:
                        holder.setText(R.id.status, "往期回顾");
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.red));
                        break;
                    case 2:
                        holder.setText(R.id.status, "已发布");
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.appColor_d));
                        break;
                }

                holder.setText(R.id.title, news.getOnli_inte_view_title());
                holder.setText(R.id.time, news.getOnli_inte_view_updtime());
            }
        };

        mOnlineInterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetOnlineInterview.DataBean.ItemsBean>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, GetOnlineInterview.DataBean.ItemsBean bean, int position) {
                // Opening an item passes its status and the item serialized to JSON by gson to
                // NewsOnlineInterActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("status", bean.getOnli_inte_view_status());
                bundle.putString("OnlineInterBean", gson.toJson(bean));
                openActivity(NewsOnlineInterActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetOnlineInterview.DataBean.ItemsBean bean, int position) {
                return false;
            }
        });

        mRecyclerView.setAdapter(mOnlineInterAdapter);

        // Enters the refreshing state; with XRecyclerView this calls the onRefresh listener
        // registered above, so the first page is requested only once the listener and adapter are
        // in place.
        mRecyclerView.setRefreshing(true);
    }

    private void sendAsync1() {
        // Without a network no request is sent: the network-error view is shown and a pending
        // load-more page number is rolled back, as message 99 does.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            if (isLoadMore) {
                PageIndex--;
            }
        } else {
            RequestParams params = new RequestParams();
            // The page size of 15 matches the short-page test in message 101.
            params.add("pageSize", "15");
            params.add("pageIndex", "" + PageIndex);
            TwitterRestClient.post("Api.ashx?action=GetOnlineInterview", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Logger.d(responseString);
                    try {
                        GetOnlineInterview getOnlineInterview = gson.fromJson(responseString, GetOnlineInterview.class);
                        if (getOnlineInterview.isResult() == true) {
                            // Empties the previous response's list, then points the field at the
                            // new page's items for message 101 to read.
                            if (mOnlineInterListsTemp != null) {
                                mOnlineInterListsTemp.clear();
                            }
                            mOnlineInterListsTemp = getOnlineInterview.getData().getItems();
                            mPreviewHandler.sendEmptyMessage(101);
                        } else {
                            msgString = getOnlineInterview.getMessage();
                            mPreviewHandler.sendEmptyMessage(99);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgString = "加载失败，请稍后重试";
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Any timeout, whether or not it carries a message (such as "Read timed out").
                    if (throwable instanceof SocketTimeoutException) {
                        msgString = "获取超时，请稍后重试";
                    } else {
                        msgString = "获取失败，请稍后重试";
                    }
                    mPreviewHandler.sendEmptyMessage(99);
                }
            });
        }
    }
}
