/*
 * Shows the leader list, first from the copy cached in the app database and then from the server,
 * with no paging. On the first load, onLoadRefresh reads the cache. If the cache has rows, it sets
 * isHave2 and posts message 102 to show them, and the handler then calls sendAsync2 for fresh
 * data. sendAsync2 flattens the response into one LeaderList per leader, rewrites the cache
 * through the DAO, and posts 102, or posts 99 with msgString on failure. After a network result
 * has been shown, isFirst2 makes later loads skip the cache. Each row shows up to three duty
 * areas, and each one opens its own news list.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.activity.NewsByIdActivity;
import com.quanora.guangyuangovernment.activity.NewsListActivity;
import com.quanora.guangyuangovernment.data.GetLeaderList;
import com.quanora.guangyuangovernment.entity.LeaderList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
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
 * 领导介绍
 */
public class Fragment3 extends BaseFragment {
    private XRecyclerView mRecyclerView2 = null;
    /**
     * Rows bound to the adapter; only message 102 refills it.
     */
    private List<LeaderList> mLists2;
    /**
     * Holds either the rows read from the cache or the rows built from the latest response;
     * message 102 copies it into mLists2.
     */
    private List<LeaderList> mLists2Temp;
    private CommonAdapter<LeaderList> mAdapter2;
    /**
     * True while cached rows are on screen and the follow-up network request has not brought its
     * result yet, so a failure of that request is only a toast over them.
     */
    private boolean isHave2 = false;//是否缓存中有数据
    /**
     * Set by the first 102 that follows a network result. From then on, onLoadRefresh goes
     * straight to the server.
     */
    private boolean isFirst2 = false;//是否已从网络加载过


    /**
     * Set by the HTTP callbacks just before they post 99, and read by the handler.
     */
    private String msgString = null;//错误原因

    /**
     * 初始化布局控件
     */
    private void assignViews(View view) {
        mRecyclerView2 = (XRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView2.setLayoutManager(layoutManager);
        mRecyclerView2.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView2.setHasFixedSize(true);
        baseUtil.initLoadView(mRecyclerView2);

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
        // Both lists must exist before setLoadRefresh builds the adapter on mLists2 and before a
        // failed cache read falls back to mLists2Temp.
        mLists2 = new ArrayList<>();
        mLists2Temp = new ArrayList<>();

    }

    @Override
    protected void onInitData() {
        setLoadRefresh();
        // The adapter is built before the first load, so the 102 message for the cached rows has
        // an adapter to notify.
        onLoadRefresh();
    }

    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        // A reload goes through onLoadRefresh, so until the first network result arrives it still
        // tries the cache first.
        onLoadRefresh();
    }



    private void onLoadRefresh() {
        if (!isFirst2) {
            try {
                // If reading the cache throws, mLists2Temp keeps its old value, on the first load
                // the empty list from onViewAnd, so the server is asked instead.
                mLists2Temp = MyApplication.getInstance().getLeaderLis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mLists2Temp != null && mLists2Temp.size() != 0) {
                isHave2 = true;
                // The cached rows are shown first. Because isHave2 is now true, the handler then
                // asks the server.
                mPreviewHandler.sendEmptyMessage(102);
            } else {
                sendAsync2();
            }
        } else {
            sendAsync2();
        }
    }



    /**
     * 设置refresh加载监听
     */
    private void setLoadRefresh() {
        // All leaders come in one response, so pull-to-refresh and load-more are both turned off.
        mRecyclerView2.setPullRefreshEnabled(false);
        mRecyclerView2.setLoadingMoreEnabled(false);
        mAdapter2 = new CommonAdapter<LeaderList>(getActivity(), mRecyclerView2, R.layout.item_leader, mLists2) {
            @Override
            protected void convert(ViewHolder holder, final LeaderList s, int position) {
                holder.setImageUrl(R.id.image, s.getLeaderPicture(), R.mipmap.lingdao);
                // The name line is the job name, a full-width colon, then the leader name.
                holder.setText(R.id.name, s.getJobName() + "：" + s.getLeaderName());
                try {
                    //工作分工列表
                    final List<GetLeaderList.DataBean.LeaderListBean.DataListBean> data = gson.fromJson(s.getDataList(), new TypeToken<List<GetLeaderList.DataBean.LeaderListBean.DataListBean>>() {
                    }.getType());
                    if (data != null && data.size() != 0) {
                        holder.setText(R.id.work1, "工作分工");
                        holder.setInVisible(R.id.work1, true);
                        // At most three entries are shown. One entry fills work2, two fill work2
                        // and work3, and three or more fill work2 to work4; any entries after the
                        // third are not shown.
                        final int mNumber = data.size();
                        switch (mNumber) {
                            case 0:
                                holder.setInVisible(R.id.work2, false);
                                holder.setInVisible(R.id.work3, false);
                                holder.setInVisible(R.id.work4, false);
                                break;
                            case 1:
                                holder.setText(R.id.work2, data.get(0).getClassName());
                                holder.setInVisible(R.id.work2, true);
                                holder.setInVisible(R.id.work3, false);
                                holder.setInVisible(R.id.work4, false);
                                break;
                            case 2:
                                holder.setText(R.id.work2, data.get(0).getClassName());
                                holder.setInVisible(R.id.work2, true);
                                holder.setText(R.id.work3, data.get(1).getClassName());
                                holder.setInVisible(R.id.work3, true);
                                holder.setInVisible(R.id.work4, false);
                                break;
                            default:
                                holder.setText(R.id.work2, data.get(0).getClassName());
                                holder.setInVisible(R.id.work2, true);
                                holder.setText(R.id.work3, data.get(1).getClassName());
                                holder.setInVisible(R.id.work3, true);
                                holder.setText(R.id.work4, data.get(2).getClassName());
                                holder.setInVisible(R.id.work4, true);
                                break;
                        }


                        // The work1 label opens the leader's page with LeaderType 2, while a tap
                        // on the row itself opens it with LeaderType 1.
                        holder.setOnClickListener(R.id.work1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("LeaderType", 2);
                                bundle.putString("LeaderListBean", gson.toJson(s));
                                openActivity(NewsByIdActivity.class, bundle);
                            }
                        });
                        holder.setOnClickListener(R.id.work2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mNumber < 1) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                // The duty area's class name and id go to NewsListActivity as
                                // title and id.
                                bundle.putString("title", data.get(0).getClassName());
                                bundle.putString("id", data.get(0).getClassId());
                                openActivity(NewsListActivity.class, bundle);
                            }
                        });
                        holder.setOnClickListener(R.id.work3, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mNumber < 2) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("title", data.get(1).getClassName());
                                bundle.putString("id", data.get(1).getClassId());
                                openActivity(NewsListActivity.class, bundle);
                            }
                        });
                        holder.setOnClickListener(R.id.work4, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each slot's click checks the entry count before reading the
                                // list. For example, with 2 entries a tap on work4 returns at
                                // once, because 2 < 3.
                                if (mNumber < 3) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("title", data.get(2).getClassName());
                                bundle.putString("id", data.get(2).getClassId());
                                openActivity(NewsListActivity.class, bundle);
                            }
                        });
                    } else {
                        // For rows without duty entries, all four duty views get setInVisible
                        // false, so a reused holder shows no entries from an earlier row.
                        holder.setInVisible(R.id.work1, false);
                        holder.setInVisible(R.id.work2, false);
                        holder.setInVisible(R.id.work3, false);
                        holder.setInVisible(R.id.work4, false);
                    }
                } catch (Exception e) {
                }
            }
        };
        mAdapter2.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<LeaderList>() {

            @Override
            public void onItemClick(View view, ViewHolder holder, LeaderList s, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("LeaderType", 1);
                bundle.putString("LeaderListBean", gson.toJson(s));
                openActivity(NewsByIdActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, LeaderList s, int position) {
                return false;
            }
        });
        mRecyclerView2.setAdapter(mAdapter2);

    }


    /**
     * 获取领导列表
     */
    private void sendAsync2() {
        if (!NetworkUtils.isNetAvailable(getActivity())) {//没有网络的时候
            // If cached rows are on screen, a missing network is only a toast and those rows stay.
            // Otherwise the no-internet view is shown.
            if (!isHave2) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
            return;
        }
        // The request sends no parameters and returns every leader at once.
        TwitterRestClient.post("Api.ashx?action=GetLeaderList", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.d(response);
                try {
                    GetLeaderList getLeaderList = gson.fromJson(response, GetLeaderList.class);
                    if (getLeaderList.isResult()) {
                        // The old rows and the whole cache table are dropped before the rebuild,
                        // so the cache holds only this response.
                        mLists2Temp.clear();
                        MyApplication.getInstance().getLeaderListDao().deleteAll();
                        List<GetLeaderList.DataBean> data = getLeaderList.getData();
                        // The response groups leaders by job, and each leader row takes its job
                        // name from its group. For example, groups of 3 and 1 leaders give 4 rows.
                        for (int i = 0; i < data.size(); i++) {
                            List<GetLeaderList.DataBean.LeaderListBean> leaderList = data.get(i).getLeaderList();
                            for (int i1 = 0; i1 < leaderList.size(); i1++) {
                                LeaderList mLeaderList = new LeaderList();
                                mLeaderList.setLeaderId(leaderList.get(i1).getLeaderId());
                                mLeaderList.setLeaderName(leaderList.get(i1).getLeaderName());
                                mLeaderList.setLeaderPicture(leaderList.get(i1).getLeaderPicture());

                                mLeaderList.setJobName(data.get(i).getJobName());
                                mLeaderList.setWorkDesc(leaderList.get(i1).getWorkDesc());
                                mLeaderList.setResume(leaderList.get(i1).getResume());
                                // The duty entries are kept as a JSON string in the cached row;
                                // convert parses them back when the row is shown.
                                mLeaderList.setDataList(gson.toJson(leaderList.get(i1).getDataList()));
                                try {
                                    // A failed insert is ignored: the row is still shown but is
                                    // missing from the cache.
                                    MyApplication.getInstance().getLeaderListDao().insert(mLeaderList);
                                } catch (Exception e) {

                                }
                                mLists2Temp.add(mLeaderList);
                            }
                        }
                        // Once isHave2 is cleared, a later error shows the error view instead of
                        // only a toast.
                        isHave2 = false;
                        mPreviewHandler.sendEmptyMessage(102);
                    } else {
                        msgString = getLeaderList.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error or missing data ends as a 99 message with a general
                    // load-failure text.
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable error) {
                // A timeout gets its own text, whatever message the exception carries.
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
                    // The generic failure text is not shown as a toast; timeouts and server
                    // messages are.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }
                    // With cached rows on screen, they stay and only the loading view closes.
                    // Otherwise the error view takes the place of the empty list.
                    if (!isHave2) {
                        baseUtil.showErrorLoadView();
                    } else {
                        baseUtil.closeLoadView();
                    }
                    break;
                case 102:
                    // mLists2 is cleared and refilled from mLists2Temp; an empty network result
                    // shows the no-data view.
                    mLists2.clear();
                    if (mLists2Temp != null && mLists2Temp.size() != 0) {
                        mLists2.addAll(mLists2Temp);
                        baseUtil.closeLoadView();
                    } else if (!isHave2) {
                        baseUtil.showNoDataLoadView();
                    }
                    mAdapter2.notifyDataSetChanged();
                    // After the cache is shown, the network is asked. Its result clears the flag
                    // before its 102, which takes the else branch, so the cache-then-network step
                    // happens only once.
                    if (isHave2) {
                        sendAsync2();
                    } else {
                        isFirst2 = true;
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }
}
