/*
 * Shows the open-data link catalogue, read from the bundled asset opendata.json, as a three-column
 * grid divided into titled sections. sectionSupport splits each item's type string at "提供机构": the
 * text before it is the section title, and the rest is the header's clickable provider text.
 * Pulling to refresh runs onLoadRefresh, which re-reads the asset, refills mLists in place, and
 * creates the adapter once or notifies it afterwards. Tapping an item opens its id as a URL.
 */
package com.quanora.guangyuangovernment.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.ItemBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.adapter.recyclerview.base.SectionSupport;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.section.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class OpenDataActivity extends BaseActivity {
    private XRecyclerView mRecyclerView;
    /**
     * The same list instance is given to the adapter, so clearing and refilling it updates the
     * adapter's data without replacing it.
     */
    private List<ItemBean> mLists;
    private SectionSupport<ItemBean> sectionSupport;
    private SectionAdapter<ItemBean> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslist);
        init();
    }

    @Override
    protected void onViewAnd() {
        initHeaderOther();
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);

        // 分组标题占满一行，其余条目每行三个
        mRecyclerView.setSpanSizeLookup(new XRecyclerView.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // XRecyclerView puts its refresh header at position 0, so the position is shifted
                // by one to match the adapter's section indexes. For example, if "社会发展" starts at
                // adapter index 5, grid position 6 becomes 5 and takes all 3 spans.
                position--;
                if (position == mAdapter.getSections().get("经济建设") ||
                        position == mAdapter.getSections().get("社会发展") ||
                        position == mAdapter.getSections().get("教育科技") ||
                        position == mAdapter.getSections().get("司法公证") ||
                        position == mAdapter.getSections().get("旅游商务") ||
                        position == mAdapter.getSections().get("环境保护") ||
                        position == mAdapter.getSections().get("财政资金") ||
                        position == mAdapter.getSections().get("统计数据")) {
                    return 3;
                }
                return 1;
            }
        });
        sectionSupport = new SectionSupport<ItemBean>() {
            @Override
            public String getType(ItemBean itemBean) {
                // Each type string must contain "提供机构"; the section title is everything before it.
                return itemBean.getType().substring(0, itemBean.getType().indexOf("提供机构"));
            }

            @Override
            public String getClickType(ItemBean itemBean) {
                // The provider text starts at "提供机构" and includes it.
                return itemBean.getType().substring(itemBean.getType().indexOf("提供机构"), itemBean.getType().length());
            }

            @Override
            public void setOnClickListener(ItemBean t) {

            }

            @Override
            public int sectionHeaderLayoutId() {
                return R.layout.header_open;
            }

            @Override
            public int sectionHeaderViewId() {
                return R.id.header_view;
            }

            @Override
            public int sectionTitleTextViewId() {
                return R.id.title;
            }

            @Override
            public int sectionTextClickViewId() {
                return R.id.provide;
            }
        };
        // Load and error views are tied to the recycler view, and setLoadingReload is the retry.
        baseUtil.initLoadView(mRecyclerView);
    }

    @Override
    protected void onInitData() {
        header_title.setText("数据开放");
        mLists = new ArrayList<>();
        // Load-more is disabled because the whole catalogue comes from a single asset read.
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
        // Starts the refresh, whose listener runs onLoadRefresh for the first load.
        mRecyclerView.setRefreshing(true);
    }

    private void onLoadRefresh() {
        try {
            // Any failure while reading or parsing the asset goes to the catch and shows the error
            // view.
            String json = baseUtil.getFromAssets("opendata.json");
            List<ItemBean> lists = gson.fromJson(json, new TypeToken<List<ItemBean>>() {
            }.getType());
            mLists.clear();
            mLists.addAll(lists);
            // The adapter is created on the first successful load; later refreshes only notify it.
            if (mAdapter == null) {
                mAdapter = new SectionAdapter<ItemBean>(this, mRecyclerView, R.layout.item_columnlist2, mLists, sectionSupport) {
                    @Override
                    protected void convert(ViewHolder holder, final ItemBean item, int position) {
                        holder.setText(R.id.title, item.getText());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The item's id is passed as the URL to open.
                                openUrlActivity(item.getId());
                            }
                        });
                    }
                };
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            baseUtil.closeLoadView();
        } catch (Exception e) {
            e.printStackTrace();
            baseUtil.showErrorLoadView();
        }
        // Runs on both success and failure, so the refresh header always stops.
        mRecyclerView.refreshComplete();
    }

    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        // A retry reads the asset again directly, without going through the refresh header.
        onLoadRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
