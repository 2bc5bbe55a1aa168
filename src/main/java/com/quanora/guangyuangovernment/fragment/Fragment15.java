/*
 * Shows a fixed list of five column titles in a three-column pull-to-refresh grid and opens a news
 * list for the tapped title. onViewAnd finds the list view and creates the backing list.
 * onInitData then wires the refresh listener and an adapter bound to that same list, and each
 * refresh clears and refills it in setColumnData. The list must exist before setLoadRefresh runs,
 * because the adapter is handed that list, and later changes reach the screen only by editing it
 * and calling notifyDataSetChanged.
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

public class Fragment15 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private XRecyclerView mRecyclerView;
    private CommonAdapter<ColumnList> mColumnAdapter;
    /**
     * Shared with the adapter; setColumnData replaces its contents in place so the adapter shows
     * the new items.
     */
    private List<ColumnList> mColumnLists;

    @Override
    protected int setContentView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onViewAnd(View mView) {
        assignViews(mView);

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

    @Override
    public void onClick(View view) {

    }

    /**
     * 下拉刷新
     */
    private void onLoadRefresh() {
        // A refresh needs no network here: it rebuilds the same five entries, so repeated pulls
        // always show the same list.
        setColumnData();
    }

    /**
     * 设置adapter
     */
    private void setLoadRefresh() {
        // Only pull-to-refresh is used; the list is complete after one fill, so there is nothing
        // more to load when scrolling to the end.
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

        mColumnAdapter = new CommonAdapter<ColumnList>(getActivity(), mRecyclerView, R.layout.item_columnlist2, mColumnLists) {

            @Override
            protected void convert(ViewHolder holder, ColumnList columnList, int position) {
                holder.setText(R.id.title, columnList.getTitle());
            }
        };

        // Tapping a cell passes its title, id and icon value to the news list under the keys
        // title, kid and five.
        mColumnAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ColumnList>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, ColumnList columnList, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", columnList.getTitle());
                bundle.putString("kid", columnList.getId());
                bundle.putInt("five", columnList.getIcon());
                openActivity(NewsListActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, ColumnList columnList, int position) {
                return false;
            }
        });



        mRecyclerView.setAdapter(mColumnAdapter);
        // The listener and adapter are set before this call, so the refresh it starts can fill the
        // list and then end the spinner.
        mRecyclerView.setRefreshing(true);
    }

    /**
     * 设置列表数据
     */
    private void setColumnData() {
        // Clearing first keeps repeated refreshes from stacking copies; without it a second pull
        // would show ten cells.
        mColumnLists.clear();

        ColumnList columnList2 = new ColumnList();
        columnList2.setTitle("决策公开");
        columnList2.setId("1");
        mColumnLists.add(columnList2);

        ColumnList columnList3 = new ColumnList();
        columnList3.setTitle("执行公开");
        columnList3.setId("2");
        mColumnLists.add(columnList3);

        ColumnList columnList4 = new ColumnList();
        columnList4.setTitle("管理公开");
        columnList4.setId("3");
        mColumnLists.add(columnList4);

        ColumnList columnList5 = new ColumnList();
        columnList5.setTitle("服务公开");
        columnList5.setId("4");
        mColumnLists.add(columnList5);

        ColumnList columnList6 = new ColumnList();
        columnList6.setTitle("结果公开");
        columnList6.setId("5");
        mColumnLists.add(columnList6);


        // notifyDataSetChanged redraws the grid from the refilled list, and refreshComplete then
        // closes the pull header.
        mColumnAdapter.notifyDataSetChanged();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void setLoadingReload() {

    }

    /**
     * 组件
     * @param mView
     */
    private void assignViews(View mView) {
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recyclerView);
        // Three cells per row: the five entries lay out as a row of three followed by a row of
        // two.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
}
