/*
 * Shows a three-column grid of fixed column entries built in code, each opening either a news list
 * screen or a web page. onInitData sets up the refresh listener and the adapter, then starts a
 * refresh. Every refresh rebuilds the 16 hard-coded entries in setColumnData without any request.
 * Load-more is turned off.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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

public class Fragment14 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private XRecyclerView mRecyclerView; //  可刷新列表
    private CommonAdapter<ColumnList> mColumnAdapter; //  适配器
    /**
     * Shared with the adapter, which keeps this same instance, so it is cleared and refilled
     * rather than reassigned.
     */
    private List<ColumnList> mColumnLists; //  数据集合

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onViewAnd(View v) {
        assignViews(v);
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
                holder.setText(R.id.title, entity.getTitle());
            }
        };
        mColumnAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ColumnList>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, ColumnList branch, int position) {
                // 栏目 id 为网址时直接打开网页
                if (branch.getId().contains("http://www.")) {
                    // The test is a substring match on the id, so only the 信用信息 entry, whose id is
                    // a web address, takes this branch. Every other entry goes to the list screen
                    // with its title and its id under kid.
                    openUrlActivity(branch.getId());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", branch.getTitle());
                    bundle.putString("kid", branch.getId());
                    openActivity(NewsListActivity.class, bundle);
                }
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
        // the same 16 entries, in grid order.
        mColumnLists.clear();
        ColumnList columnList = new ColumnList();
        columnList.setTitle("行政权力");
        columnList.setId("270");
        mColumnLists.add(columnList);

        ColumnList columnList2 = new ColumnList();
        columnList2.setTitle("财政资金");
        columnList2.setId("277");
        mColumnLists.add(columnList2);

        ColumnList columnList3 = new ColumnList();
        columnList3.setTitle("公共资源配置");
        columnList3.setId("282");
        mColumnLists.add(columnList3);

        ColumnList columnList4 = new ColumnList();
        columnList4.setTitle("重大建设项目");
        columnList4.setId("289");
        mColumnLists.add(columnList4);

        ColumnList columnList5 = new ColumnList();
        columnList5.setTitle("公共服务");
        columnList5.setId("293");
        mColumnLists.add(columnList5);

        ColumnList columnList6 = new ColumnList();
        columnList6.setTitle("国有企业");
        columnList6.setId("299");
        mColumnLists.add(columnList6);

        ColumnList columnList7 = new ColumnList();
        columnList7.setTitle("食品药品安全");
        columnList7.setId("305");
        mColumnLists.add(columnList7);

        ColumnList columnList8 = new ColumnList();
        columnList8.setTitle("价格和收费");
        columnList8.setId("318");
        mColumnLists.add(columnList8);

        ColumnList columnList9 = new ColumnList();
        columnList9.setTitle("环境保护");
        columnList9.setId("306");
        mColumnLists.add(columnList9);

        ColumnList columnList10 = new ColumnList();
        columnList10.setTitle("安全生产");
        columnList10.setId("314");
        mColumnLists.add(columnList10);

        ColumnList columnList11 = new ColumnList();
        columnList11.setTitle("精准扶贫");
        columnList11.setId("316");
        mColumnLists.add(columnList11);

        ColumnList columnList12 = new ColumnList();
        columnList12.setTitle("减税降费");
        columnList12.setId("317");
        mColumnLists.add(columnList12);

        ColumnList columnList13 = new ColumnList();
        columnList13.setTitle("监管执法");
        columnList13.setId("40015");
        mColumnLists.add(columnList13);

        ColumnList columnList14 = new ColumnList();
        columnList14.setTitle("政务服务");
        columnList14.setId("40023");
        mColumnLists.add(columnList14);

        ColumnList columnList15 = new ColumnList();
        columnList15.setTitle("督查审计");
        columnList15.setId("10001");
        mColumnLists.add(columnList15);

        ColumnList columnList16 = new ColumnList();
        columnList16.setTitle("信用信息");
        // This id is a web address rather than a code, so a tap opens it as a page instead of the
        // list screen.
        columnList16.setId("http://www.sccredit.gov.cn/");
        mColumnLists.add(columnList16);
        // The adapter is told once all entries are in place, then the refresh header is closed
        // since no request is pending.
        mColumnAdapter.notifyDataSetChanged();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onClick(View v) {

    }

}
