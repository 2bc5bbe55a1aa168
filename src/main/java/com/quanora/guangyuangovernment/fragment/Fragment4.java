/*
 * Shows a three-column grid of group types, first from the group list stored in MyApplication and
 * then from the "GetGroupList" server action. onInitData builds the adapter and calls
 * onLoadRefresh. On the first load, a non-empty stored list sets isHave and posts message 101
 * straight away; an empty one goes to sendAsync. The network callbacks fill mListsTemp and
 * msgString, then post 101 or 99 to mPreviewHandler, which copies mListsTemp into the adapter's
 * mLists. Tapping a group passes its serialized group list through MyApplication and opens
 * ColumnListActivity.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.activity.ColumnListActivity;
import com.quanora.guangyuangovernment.data.GetGroupList;
import com.quanora.guangyuangovernment.entity.GroupList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.util.NetworkUtils;
import com.obdalor.library.util.TwitterRestClient;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class Fragment4 extends BaseFragment {
    private XRecyclerView mRecyclerView;
    private CommonAdapter<GroupList> mAdapter;
    /**
     * mLists is the adapter's backing list and is changed only in the handler; mListsTemp stages
     * the rows from the stored list or the latest response.
     */
    private List<GroupList> mLists, mListsTemp;
    /**
     * Set while stored groups are on screen and cleared by a successful response; it chooses a
     * toast over the full-screen error or no-network view.
     */
    private boolean isHave = false;
    /**
     * Becomes true after the first 101 with isHave clear; from then on onLoadRefresh skips the
     * stored list and always asks the server.
     */
    private boolean isFirst = false;
    /**
     * Carries the failure text from the network callback to case 99.
     */
    private String msgString = null;
    /**
     * Four icons that item positions cycle through in convert.
     */
    private List<Integer> mListIcon;

    private void assignViews(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);

        // Three items per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);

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
        mListIcon = Arrays.asList(R.mipmap.frag4_1, R.mipmap.frag4_2, R.mipmap.frag4_3, R.mipmap.frag4_4);
    }

    @Override
    protected void onInitData() {
        // The adapter must exist before loading starts, because a stored list posts 101 at once
        // and case 101 calls mAdapter.notifyDataSetChanged.
        setLoadRefresh();
        onLoadRefresh();
    }

    @Override
    public void setLoadingReload() {
        // Retry entry from the load view; while isFirst is still false, the stored list is checked
        // again before the server.
        baseUtil.showLoadView();

        onLoadRefresh();
    }

    private void onLoadRefresh() {
        // 首次加载先显示本地缓存
        if (!isFirst) {
            try {
                // If this throws, mListsTemp keeps its earlier value (the empty list from
                // onViewAnd on the first call), so the server is asked.
                mListsTemp = MyApplication.getInstance().getGroupList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mListsTemp == null || mListsTemp.size() == 0) {
                sendAsync();
            } else {
                isHave = true;
                // Case 101 shows these rows and, because isHave is set, sends one server request
                // afterwards.
                mPreviewHandler.sendEmptyMessage(101);
            }
        } else {
            sendAsync();
        }
    }

    private void setLoadRefresh() {
        // Both gestures are off, so data reloads only on the first load and through
        // setLoadingReload.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        mAdapter = new CommonAdapter<GroupList>(getActivity(), mRecyclerView, R.layout.item_columnlist1, mLists) {
            @Override
            protected void convert(ViewHolder holder, final GroupList groupList, final int i) {
                holder.setVisible(R.id.icon, true);
                holder.setText(R.id.title, groupList.getGroupType());
                // Icons repeat every four positions: position 5 gives 5 % 4 = 1, the second icon.
                holder.setImageResource(R.id.icon, mListIcon.get(i % mListIcon.size()));
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GroupList>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, GroupList groupList, int i) {
                // The group's list JSON travels through MyApplication; the bundle's GroupListBean
                // extra is only an empty string.
                MyApplication.getInstance().setFragment4(groupList.getGroupListBean());
                Bundle b = new Bundle();
                b.putString("title", groupList.getGroupType());
                b.putString("GroupListBean", "");
                openActivity(ColumnListActivity.class, b);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GroupList groupList, int i) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    // 访问服务器
    private void sendAsync() {
        // 没有网络
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            // With nothing on screen, the no-network view is shown; over stored groups, a toast is
            // enough.
            if (!isHave) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
            return;
        }

        // 访问的地址
        String url = "Api.ashx?action=GetGroupList";
        RequestParams params = new RequestParams();
        TwitterRestClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                try {
                    GetGroupList getGroupList = gson.fromJson(responseBody, GetGroupList.class);
                    if (getGroupList.isResult()) {
                        // The view list and every stored row are cleared before rebuilding, so the
                        // stored table matches this response once the loop ends.
                        mListsTemp.clear();
                        MyApplication.getInstance().getGroupListDao().deleteAll();
                        List<GetGroupList.DataBean> data = getGroupList.getData();
                        for (int i = 0; i < data.size(); i++) {
                            // Groups typed "其他" are dropped from both the table and the grid; five
                            // groups including one "其他" give four tiles.
                            if (!TextUtils.equals(data.get(i).getGroupType(), "其他")) {
                                GroupList groupList = new GroupList();
                                groupList.setGroupType(data.get(i).getGroupType());
                                // The nested list is stored as a JSON string and read back by the
                                // activity opened on tap.
                                groupList.setGroupListBean(gson.toJson(data.get(i).getGroupList()));
                                try {
                                    // A failed insert is only printed; the group still goes into
                                    // the grid.
                                    MyApplication.getInstance().getGroupListDao().insert(groupList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mListsTemp.add(groupList);
                            }
                        }
                        // With isHave cleared, an empty response shows the no-data view, and case
                        // 101 sets isFirst.
                        isHave = false;
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        // A server-side refusal shows the server's own message as a toast.
                        msgString = getGroupList.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure or missing data lands here, and the user is shown this text.
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // 请求失败或超时
                if (error instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    // This exact text is suppressed as a toast in case 99, so a plain failure
                    // shows only the error view or closes the load view.
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so view
     * updates run on that thread.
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
                    // Compared by content, so only the generic failure text is silent.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }

                    if (!isHave) {
                        baseUtil.showErrorLoadView();
                    } else {
                        baseUtil.closeLoadView();
                    }
                    break;

                case 101:
                    // Cleared before refilling, so a refresh replaces the grid instead of
                    // appending to it.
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

                    // 已显示缓存，再从服务器获取最新数据
                    if (isHave) {
                        // isHave stays set while the cached groups wait for this request, so its
                        // failure is only a toast. Its result clears isHave before its 101, which
                        // sets isFirst instead, so this follow-up happens once.
                        sendAsync();
                    } else {
                        isFirst = true;
                    }
                    break;
            }
        }
    };
}
