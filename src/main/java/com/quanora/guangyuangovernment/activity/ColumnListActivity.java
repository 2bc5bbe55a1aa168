/*
 * Lists either the sub-columns of one parent id fetched from the server, or groups read from a
 * JSON string cached in the application object, in a single pull-to-refresh list. onInitData picks
 * the mode from the intent extras, then setLoadRefresh builds the matching adapter and starts a
 * refresh. For columns the refresh posts a request; for groups it only ends the refresh. Network
 * callbacks report back through mPreviewHandler with code 99 for a failure (text in msgString) or
 * 101 for a new list (held in mListsTemp), and 102 ends a group refresh. Tapping a column opens
 * its URL, a news list, or another instance of this screen for its children.
 */
package com.quanora.guangyuangovernment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.GetClassList;
import com.quanora.guangyuangovernment.data.GetGroupList;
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
 * 栏目列表
 */

public class ColumnListActivity extends BaseActivity {
    private XRecyclerView mRecyclerView;
    private CommonAdapter<GetClassList.DataBean> mAdapter;
    private CommonAdapter<GetGroupList.DataBean.GroupListBean> mGroupAdapter;
    /**
     * mListsTemp holds the latest server response. It is copied into mLists, the list bound to
     * mAdapter, only when message 101 is handled.
     */
    private List<GetClassList.DataBean> mLists, mListsTemp;
    private List<GetGroupList.DataBean.GroupListBean> mGroupLists;
    /**
     * 0 means neither extra was present, 1 a server column list keyed by id, and 2 the cached
     * group list; the later branches test it.
     */
    private int mType = 0;
    private String id;
    /**
     * Set by the response callbacks just before they post message 99, and read when that message
     * is handled.
     */
    private String msgString = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslist);
        init();
    }

    @Override
    protected void onViewAnd() {
        assignViews();
        initHeaderOther();
    }

    @Override
    protected void onInitData() {
        header_title.setText(getIntent().getStringExtra("title"));
        // An "id" extra wins over "GroupListBean" when both are present.
        if (getIntent().hasExtra("id")) {
            mLists = new ArrayList<>();
            mListsTemp = new ArrayList<>();
            mType = 1;
            id = getIntent().getStringExtra("id");
        } else if (getIntent().hasExtra("GroupListBean")) {
            mGroupLists = new ArrayList<>();
            mType = 2;
            // The group data comes from the JSON string cached in MyApplication, not from the
            // GroupListBean extra, whose presence only selects this mode.
            mGroupLists = gson.fromJson(MyApplication.getInstance().getFragment4(), new TypeToken<List<GetGroupList.DataBean.GroupListBean>>() {
            }.getType());
        }
        // Must come after the mode is chosen, because it builds the adapter for mType and then
        // starts the first refresh.
        setLoadRefresh();
    }

    @Override
    public void setLoadingReload() {
        // Shows the loading view again and reruns the same load that a pull-down refresh would.
        baseUtil.showLoadView();
        onLoadRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void assignViews() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL,
                getResources().getString(R.string.line),
                2, 0, 0));
        // baseUtil's loading, error and no-data views are tied to the recycler view here, so the
        // later show and close calls in this class act on it.
        baseUtil.initLoadView(mRecyclerView);
    }

    private void onLoadRefresh() {
        if (mType == 1) {
            sendAsync();
        } else if (mType == 2) {
            // Group items are already in memory, so a refresh only needs message 102 to stop the
            // spinner and hide the loading view.
            mPreviewHandler.sendEmptyMessage(102);
        }
    }

    private void setLoadRefresh() {
        // Only pull-down refresh is used; no paging parameter is sent with the request, so
        // onLoadMore is left empty.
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
        if (mType == 1) {
            //栏目列表
            mAdapter = new CommonAdapter<GetClassList.DataBean>(this, mRecyclerView, R.layout.item_columnlist, mLists) {
                @Override
                protected void convert(ViewHolder holder, GetClassList.DataBean dataBean, int position) {
                    // Column rows show the arrow because tapping one leads deeper; group rows
                    // below hide it.
                    holder.setVisible(R.id.icon, false);
                    holder.setVisible(R.id.arrow, true);
                    holder.setText(R.id.title, dataBean.getClassName());
                }
            };
            mRecyclerView.setAdapter(mAdapter);
            //点击事件
            mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetClassList.DataBean>() {
                @Override
                public void onItemClick(View view, ViewHolder holder, GetClassList.DataBean o, int position) {
                    if (!TextUtils.isEmpty(o.getOnline())) {
                        //栏目带有网址时直接打开网址
                        openUrlActivity(o.getOnline());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", o.getClassName());
                        bundle.putString("id", o.getClassID());
                        // A column with no children opens its news list. Otherwise this screen
                        // reopens with the child's title and id, so the new instance takes the
                        // mType 1 path and fetches that column's children.
                        if (o.getChildCount() == 0) {
                            openActivity(NewsListActivity.class, bundle);
                        } else {
                            openActivity(ColumnListActivity.class, bundle);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, GetClassList.DataBean o, int position) {
                    return false;
                }
            });

        } else if (mType == 2) {
            //分类列表
            mGroupAdapter = new CommonAdapter<GetGroupList.DataBean.GroupListBean>(this, mRecyclerView, R.layout.item_columnlist, mGroupLists) {
                @Override
                protected void convert(ViewHolder holder, GetGroupList.DataBean.GroupListBean dataBean, int position) {
                    holder.setVisible(R.id.icon, false);
                    holder.setVisible(R.id.arrow, false);
                    holder.setText(R.id.title, dataBean.getGroupName());
                }
            };
            mRecyclerView.setAdapter(mGroupAdapter);
            //点击事件
            mGroupAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetGroupList.DataBean.GroupListBean>() {
                @Override
                public void onItemClick(View view, ViewHolder holder, GetGroupList.DataBean.GroupListBean o, int position) {
                    Bundle bundle = new Bundle();
                    // The whole bean is passed as a JSON string under "GroupBean", so
                    // NewsByIdActivity has to parse it with a matching type.
                    bundle.putString("GroupBean", gson.toJson(o));// 将bean转为json传递到下一个界面
                    openActivity(NewsByIdActivity.class, bundle);
                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, GetGroupList.DataBean.GroupListBean o, int position) {
                    return false;
                }
            });
        }


        // XRecyclerView also calls the refresh listener above, so the first load runs through
        // onLoadRefresh just as a pull-down would.
        mRecyclerView.setRefreshing(true);

    }

    //获取数据
    private void sendAsync() {
        //未连接网络
        if (!NetworkUtils.isNetAvailable(this)) {
            // Ends any running refresh before showing the offline view, so the list does not keep
            // spinning.
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams params = new RequestParams();
        // The column id from the intent is sent as FatherId, and the response lists that column's
        // children.
        params.add("FatherId", id);
        TwitterRestClient.post("Api.ashx?action=GetClassList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A timeout gets its own text. Every other failure uses the generic text, for
                // which the handler shows only the error view.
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
                    GetClassList response = gson.fromJson(responseString, GetClassList.class);
                    // A false result means the server declined the request, and its message
                    // becomes the toast text.
                    if (response.isResult()) {
                        if (mListsTemp != null) {
                            mListsTemp.clear();
                        }
                        // Only the reference is kept here; mLists changes later, when message 101
                        // is handled.
                        mListsTemp = response.getData();
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        msgString = response.getMessage();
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

    /**
     * The handler is created while the activity is being built on the main thread, so messages
     * posted from the network callbacks are handled there, where the list and views can be
     * changed.
     */
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ColumnListActivity.this == null) {
                return;
            }
            switch (msg.what) {
                //加载失败
                case 99:
                    mRecyclerView.reset();
                    // The generic failure text is not toasted, so an ordinary network error shows
                    // only the error view. Timeouts, server messages and parse failures also raise
                    // a toast.
                    if (!TextUtils.equals(msgString,"获取失败，请稍后重试")){
                        baseUtil.showToast(msgString);
                    }
                    baseUtil.showErrorLoadView();
                    break;
                //列表数据
                case 101:
                    // mLists is cleared and refilled in place because the adapter was built with
                    // this same list object; assigning a new list would leave the adapter showing
                    // the old rows.
                    mLists.clear();
                    if (mListsTemp == null || mListsTemp.size() == 0) {
                        baseUtil.showNoDataLoadView();
                    } else {
                        mLists.addAll(mListsTemp);
                        baseUtil.closeLoadView();
                    }
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                    // With fewer than 15 rows, for example 8 children, the footer is put into its
                    // no-more state.
                    if (mLists.size() < 15) {
                        mRecyclerView.setNoMore(true);
                    }
                    break;
                case 102:
                    mRecyclerView.refreshComplete();
                    baseUtil.closeLoadView();
                    break;
                default:
                    break;
            }
        }
    };
}
