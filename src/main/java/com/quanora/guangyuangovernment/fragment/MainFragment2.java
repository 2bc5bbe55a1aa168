/*
 * Shows a short news list above two tabbed child fragments. The list is filled first from stored
 * responses and then from a network request. onInitData builds the adapter and calls
 * onLoadRefresh. onLoadRefresh parses stored rows of type 9 into mLists1Temp: if that yields items
 * it posts 101 with isHave1 set, otherwise it calls sendAsync1 directly. sendAsync1 posts the
 * request; on success it replaces the stored rows with the raw response and posts 101, and on any
 * error it posts 99. mPreviewHandler is the only code that copies mLists1Temp into the adapter's
 * mLists1, so the network callbacks just set fields and post messages.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.activity.NewsByIdActivity;
import com.quanora.guangyuangovernment.data.GetNewsList;
import com.quanora.guangyuangovernment.data.ItemBean;
import com.quanora.guangyuangovernment.entity.DataInfo;
import com.quanora.guangyuangovernment.util.TabFragmentHost;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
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
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class MainFragment2 extends BaseFragment {

    private RecyclerView mRecyclerView1;
    private List<GetNewsList.DataBean.ItemsBean> mLists1;
    private List<GetNewsList.DataBean.ItemsBean> mLists1Temp;
    private CommonAdapter<GetNewsList.DataBean.ItemsBean> mAdapter1;

    private TabFragmentHost tabHost;
    /**
     * The order of this list sets the tab order. Each entry gives the tab text (also used as the
     * tab tag), its icon, and the child fragment class shown under that tab.
     */
    private List<ItemBean> mItemBean = Arrays.asList(
            new ItemBean("政府领导", R.drawable.select_main2_jg1, Fragment3.class),
            new ItemBean("政府机构", R.drawable.select_main2_jg2, Fragment4.class)
    );
    private LayoutInflater mLayoutInflater;

    /**
     * isHave1 is true while the list on screen came from the cache and the network refresh has not
     * brought its result yet. isFirst1 turns true after the first non-cache render, so later
     * refreshes skip the cache.
     */
    private boolean isHave1 = false;
    private boolean isFirst1 = false;
    /**
     * Text for case 99, written by the request callbacks just before they post that message.
     */
    private String msgString = null;


    /**
     * Bound to the looper of the thread that constructs the fragment, so list changes and view
     * switches run there. A message that arrives after the fragment has lost its activity is
     * dropped by the first check.
     */
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 99:
                    // 失败提示
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }
                    // With cached items on screen, the error only closes the loading view and the
                    // cached list stays visible; without them the error view takes over the
                    // content area.
                    if (!isHave1) {
                        baseUtil.showErrorLoadView();
                    } else {
                        baseUtil.closeLoadView();
                    }
                    break;
                case 101:
                    // 更新界面
                    mLists1.clear();
                    if (mLists1Temp == null || mLists1Temp.size() == 0) {
                        if (!isHave1) {
                            baseUtil.showNoDataLoadView();
                        }
                    } else {
                        mLists1.addAll(mLists1Temp);
                        baseUtil.closeLoadView();
                    }
                    // mAdapter1 must exist before the first 101 arrives, which onInitData ensures
                    // by calling setLoadRefresh before onLoadRefresh.
                    mAdapter1.notifyDataSetChanged();
                    // After a cache render, the flag stays set while fetching, so a failed fetch is
                    // only a toast. Its result clears the flag first, so its own 101 takes the else
                    // branch.
                    if (isHave1) {
                        sendAsync1();
                    } else {
                        isFirst1 = true;
                    }
                    break;
            }
        }
    };


    @Override
    protected int setContentView() {
        return R.layout.fragment_main2;
    }

    @Override
    protected boolean setOnBackPressed() {
        return false;
    }

    /**
     * Retry from the error view: shows the loading view and repeats the load, which goes straight
     * to the network once isFirst1 is set.
     */
    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        onLoadRefresh();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onViewAnd(View view) {
        assignViews(view);

        mLists1 = new ArrayList<>();
        mLists1Temp = new ArrayList<>();

        mLayoutInflater = LayoutInflater.from(getActivity());
        // setup must run before any addTab. Each tab's fragment is placed in content_frame through
        // the child fragment manager.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.content_frame);
        tabHost.getTabWidget().setDividerDrawable(null);
        // getTabItemView reads mLayoutInflater, so it has to be assigned before this loop.
        for (int i = 0, j = mItemBean.size(); i < j; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(mItemBean.get(i).getText()).setIndicator(getTabItemView(i));
            tabHost.addTab(tabSpec, mItemBean.get(i).getaClass(), null);
        }
        tabHost.setCurrentTab(0);
    }

    @Override
    protected void onInitData() {
        // The adapter is created first because the handler's 101 case calls notifyDataSetChanged
        // on it.
        setLoadRefresh();
        onLoadRefresh();
    }

    private void assignViews(View view) {
        mRecyclerView1 = (RecyclerView) view.findViewById(R.id.recyclerView_main2_1);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        mRecyclerView1.setLayoutManager(linearLayoutManager1);
        mRecyclerView1.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL,
                getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView1.setHasFixedSize(true);

        tabHost = (TabFragmentHost) view.findViewById(R.id.tab_host);

        View contentView = view.findViewById(R.id.content_layout);
        // Registers content_layout with baseUtil, whose show and close load-view calls in the
        // handler and sendAsync1 switch this area between loading, error, empty and no-network
        // states.
        baseUtil.initLoadView(contentView);
    }

    private View getTabItemView(int index) {
        View view = mLayoutInflater.inflate(R.layout.tab_item_top, null);
        LinearLayout tabItem = (LinearLayout) view.findViewById(R.id.tab_item);
        // Forces the icon and text to sit side by side, whatever orientation the inflated layout
        // declares.
        tabItem.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_image);
        TextView textView = (TextView) view.findViewById(R.id.tab_text);
        imageView.setImageResource(mItemBean.get(index).getImage());
        textView.setText(mItemBean.get(index).getText());
        return view;
    }

    /**
     * 先加载缓存数据，无缓存时访问网络
     */
    private void onLoadRefresh() {
        // The stored data is read only until the first network result has been rendered. After
        // that, every call goes straight to the network.
        if (!isFirst1) {
            // Each stored row of type 9 holds one raw GetNewsList response, and its items are
            // appended in row order. A parse error stops the loop but keeps the items gathered
            // from earlier rows.
            try {
                mLists1Temp.clear();
                List<DataInfo> dataInfoList = MyApplication.getInstance().getDataInfoList("9");
                for (int i = 0; i < dataInfoList.size(); i++) {
                    GetNewsList entity = gson.fromJson(dataInfoList.get(i).getData(), GetNewsList.class);
                    mLists1Temp.addAll(entity.getData().getItems());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mLists1Temp == null || mLists1Temp.size() == 0) {
                sendAsync1();
            } else {
                //加载数据库数据
                isHave1 = true;
                // Rendered through the handler; case 101 then calls sendAsync1 to refresh over the
                // cached list.
                mPreviewHandler.sendEmptyMessage(101);
            }
        } else {
            sendAsync1();
        }
    }

    private void setLoadRefresh() {
        mAdapter1 = new CommonAdapter<GetNewsList.DataBean.ItemsBean>(getActivity(), mRecyclerView1, R.layout.item_list, mLists1) {
            @Override
            protected void convert(ViewHolder holder, GetNewsList.DataBean.ItemsBean itemsBean, int position) {
                // Items without a title image hide the image view. The view is set visible again
                // explicitly because holders are reused.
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
        mAdapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetNewsList.DataBean.ItemsBean>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean news, int position) {
                // An item with a non-empty online address opens that address. Any other item opens
                // NewsByIdActivity with its article id and news type.
                if (!TextUtils.isEmpty(news.getOnline())) {
                    openUrlActivity(news.getOnline());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ArticID", news.getArticID());
                    bundle.putInt("NewsType", news.getNewsType());
                    openActivity(NewsByIdActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean news, int position) {
                return false;
            }
        });
        mRecyclerView1.setAdapter(mAdapter1);
    }

    private void sendAsync1() {
        //判断是否有网络
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            // Without a network, the no-network view appears only when nothing cached is shown;
            // over a cached list, a toast is enough.
            if (!isHave1) {
                baseUtil.showInterLoadView();
            } else {
                baseUtil.showToastNet();
            }
            return;
        }
        RequestParams params = new RequestParams();
        // Requests page 1 with a page size of 2 for one fixed class id.
        params.add("pageSize", "2");
        params.add("pageIndex", "1");
        params.add("classId", "20160628101801277");
        TwitterRestClient.post("Api.ashx?action=GetNewsList", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        Logger.d(s);
                        try {
                            GetNewsList entity = gson.fromJson(s, GetNewsList.class);
                            if (entity.isResult()) {
                                // All stored type-9 rows are deleted before the new raw response
                                // is inserted, so a later onLoadRefresh parses only this response.
                                List<DataInfo> dataInfoList = MyApplication.getInstance().getDataInfoList("9");
                                for (int i1 = 0; i1 < dataInfoList.size(); i1++) {
                                    MyApplication.getInstance().getDataInfoDao().delete(dataInfoList.get(i1));
                                }
                                DataInfo dataInfo = new DataInfo();
                                dataInfo.setType(9);
                                dataInfo.setData(s);
                                MyApplication.getInstance().getDataInfoDao().insert(dataInfo);
                                // clear() empties the previous list object. The field is then
                                // pointed at the new items, which may be null and are handled by
                                // the null checks here and in 101.
                                if (mLists1Temp != null) {
                                    mLists1Temp.clear();
                                }
                                mLists1Temp = entity.getData().getItems();
                                isHave1 = false;
                                mPreviewHandler.sendEmptyMessage(101);
                            } else {
                                // A response whose result flag is false reaches case 99 with the
                                // server's own message.
                                msgString = entity.getMessage();
                                mPreviewHandler.sendEmptyMessage(99);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while parsing or storing, including a response with no
                            // data object, ends here with a fixed message.
                            msgString = "加载失败，请稍后重试";
                            mPreviewHandler.sendEmptyMessage(99);
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // A timeout gets its own text, whatever message the exception carries.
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
