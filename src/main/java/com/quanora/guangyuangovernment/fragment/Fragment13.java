/*
 * Shows a three-column grid of fixed column entries, each opening a news list screen. onInitData
 * wires the pull-to-refresh listener and the adapter, then starts a refresh. Each refresh rebuilds
 * the same hard-coded entries in setColumnData and fetches nothing. Load-more is switched off, and
 * a tap passes the entry's title and id on to the list screen.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.activity.NewsListActivity;
import com.quanora.guangyuangovernment.data.ColumnList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obdalor.library.lazyviewpager.LazyFragmentPagerAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Fragment13 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private XRecyclerView mRecyclerView; //  可刷新列表
    private CommonAdapter<ColumnList> mColumnAdapter; //  适配器
    /**
     * Shared with the adapter, which keeps this same instance, so setColumnData clears and refills
     * it rather than reassigning it.
     */
    private List<ColumnList> mColumnLists; //  数据集合

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onViewAnd(View v) {
        assignViews(v);
        // Created after the views but before onInitData builds the adapter over it.
        mColumnLists = new ArrayList<>();
    }

    @Override
    protected boolean setOnBackPressed() {
        return false;
    }

    @Override
    protected void onInitData() {
        setLoadRefresh();
    }

    private void assignViews(View v) {
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        // 创建一个Grid布局管理器   3列
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void setLoadingReload() {

    }

    private void onLoadRefresh() {
        setColumnData(); //  设置栏目数据
    }

    /***
     * 可刷新列表逻辑
     */
    private void setLoadRefresh() {
        // With load-more off, pulling up does not reach the empty onLoadMore below.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override // 刷新时
            public void onRefresh() { //  刷新时
                onLoadRefresh(); //  刷新操作
            }

            @Override // 加载更多时
            public void onLoadMore() { //  加载更多时

            }
        });
        mColumnAdapter = new CommonAdapter<ColumnList>(getActivity(), mRecyclerView, R.layout.item_columnlist2, mColumnLists) {
            @Override
            protected void convert(ViewHolder holder, ColumnList entity, int position) {
                // Each cell shows only the entry title.
                holder.setText(R.id.title, entity.getTitle());
            }
        };
        mColumnAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ColumnList>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, ColumnList branch, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", branch.getTitle());
                // Only the entry titled 政府工作报告 carries this id, and it goes under the key id;
                // every other entry's id goes under kid. Every tap also passes the title.
                if (TextUtils.equals(branch.getId(), "20160808114317611")) {
                    bundle.putString("id", branch.getId());
                } else {
                    bundle.putString("kid", branch.getId());
                }
                openActivity(NewsListActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, ColumnList branch, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mColumnAdapter);
        // Must follow setLoadingListener: this calls onRefresh, which fills the grid the first
        // time.
        mRecyclerView.setRefreshing(true);
    }

    /***
     * 设置栏目数据
     */
    private void setColumnData() {
        // Clearing first keeps repeated pulls from duplicating rows. The method always rebuilds
        // the same 19 entries, in grid order.
        mColumnLists.clear();
        ColumnList columnList = new ColumnList();
        columnList.setTitle("概况信息");
        columnList.setId("40002");
        mColumnLists.add(columnList);

        ColumnList columnList2 = new ColumnList();
        columnList2.setTitle("政府文件");
        // One entry may hold several comma-separated ids in a single string, which is passed on
        // unchanged as one value.
        columnList2.setId("50003,50004,50005,50006,50008");
        mColumnLists.add(columnList2);

        ColumnList columnList3 = new ColumnList();
        columnList3.setTitle("政策解读");
        columnList3.setId("40008");
        mColumnLists.add(columnList3);

        ColumnList columnList4 = new ColumnList();
        columnList4.setTitle("规划计划");
        columnList4.setId("40010");
        mColumnLists.add(columnList4);

        ColumnList columnList5 = new ColumnList();
        columnList5.setTitle("工作动态");
        columnList5.setId("40011");
        mColumnLists.add(columnList5);

        ColumnList columnList6 = new ColumnList();
        columnList6.setTitle("人事信息");
        columnList6.setId("40014");
        mColumnLists.add(columnList6);

        ColumnList columnList7 = new ColumnList();
        columnList7.setTitle("执法监督");
        columnList7.setId("40015");
        mColumnLists.add(columnList7);

        ColumnList columnList8 = new ColumnList();
        columnList8.setTitle("公示公告");
        columnList8.setId("40016");
        mColumnLists.add(columnList8);

        ColumnList columnList9 = new ColumnList();
        columnList9.setTitle("统计数据");
        columnList9.setId("40012");
        mColumnLists.add(columnList9);

        ColumnList columnList10 = new ColumnList();
        columnList10.setTitle("重大项目");
        columnList10.setId("40028");
        mColumnLists.add(columnList10);

        ColumnList columnList11 = new ColumnList();
        columnList11.setTitle("应急管理");
        columnList11.setId("40029");
        mColumnLists.add(columnList11);

        ColumnList columnList12 = new ColumnList();
        columnList12.setTitle("专项资金");
        columnList12.setId("40019");
        mColumnLists.add(columnList12);

        ColumnList columnList13 = new ColumnList();
        columnList13.setTitle("预决算及“三公”经费");
        columnList13.setId("40018");
        mColumnLists.add(columnList13);

        ColumnList columnList14 = new ColumnList();
        columnList14.setTitle("政府采购与招投标");
        columnList14.setId("40020");
        mColumnLists.add(columnList14);

        ColumnList columnList15 = new ColumnList();
        columnList15.setTitle("服务信息");
        columnList15.setId("40023");
        mColumnLists.add(columnList15);

        ColumnList columnList16 = new ColumnList();
        columnList16.setTitle("政府工作报告");
        // This is the id the click handler singles out for the id key.
        columnList16.setId("20160808114317611");
        mColumnLists.add(columnList16);

        ColumnList columnList17 = new ColumnList();
        columnList17.setTitle("政府常务会议");
        columnList17.setId("50000");
        mColumnLists.add(columnList17);

        ColumnList columnList18 = new ColumnList();
        columnList18.setTitle("新闻发布会");
        columnList18.setId("50001");
        mColumnLists.add(columnList18);

        ColumnList columnList19 = new ColumnList();
        columnList19.setTitle("其他");
        columnList19.setId("40032");
        mColumnLists.add(columnList19);
        // The adapter is told once all entries are in place, then the refresh header is closed
        // since no request is pending.
        mColumnAdapter.notifyDataSetChanged();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onClick(View v) {

    }
}
