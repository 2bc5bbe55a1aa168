/*
 * Shows ten fixed service entries in a three-column pull-to-refresh grid; each entry's id holds a
 * web page address that a tap opens. onViewAnd finds the view and creates the list. onInitData
 * attaches the refresh listener and an adapter sharing that list, and each refresh clears and
 * rebuilds the entries before notifying the adapter. Nothing is fetched, so every refresh produces
 * the same ten items.
 */
package com.quanora.guangyuangovernment.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.ColumnList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obdalor.library.lazyviewpager.LazyFragmentPagerAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Fragment16 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private XRecyclerView mRecyclerView;
    private CommonAdapter<ColumnList> mColumnAdapter;
    /**
     * Backing list for the adapter; in this grid the id field of each entry holds a page address,
     * not a short key.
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
        // Rebuilding from constants means a pull-to-refresh simply resets the grid to the same ten
        // entries.
        setColumnData();
    }

    /**
     * 设置adapter
     */
    private void setLoadRefresh() {
        // Load-more is off because the ten entries are the whole list.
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

        mColumnAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ColumnList>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, ColumnList columnList, int position) {
                // Only ids containing this web prefix open a page; an entry whose id lacks it does
                // nothing when tapped. Every entry built in setColumnData has the prefix, so each
                // tap opens its page.
                if (columnList.getId().contains("http://www.")) {
                    openUrlActivity(columnList.getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, ColumnList columnList, int position) {
                return false;
            }
        });



        mRecyclerView.setAdapter(mColumnAdapter);
        // Called after the listener and adapter are set, so the refresh it starts has somewhere to
        // put the entries.
        mRecyclerView.setRefreshing(true);
    }

    /**
     * 设置列表数据
     */
    private void setColumnData() {
        // Clearing before adding keeps the count at ten; without it each pull would append another
        // ten.
        mColumnLists.clear();

        // Each entry stores the page address in id and the visible label in title. The order of
        // adding is the order shown, filled row by row.
        ColumnList columnList = new ColumnList();
        columnList.setId("http://www.gov-portal.example/bsfw_sfzbl.html");
        columnList.setTitle("身份证办理");
        mColumnLists.add(columnList);

        ColumnList columnList2 = new ColumnList();
        columnList2.setId("http://www.gov-portal.example/bsfw_hkbl.html");
        columnList2.setTitle("户口办理");
        mColumnLists.add(columnList2);

        ColumnList columnList3 = new ColumnList();
        columnList3.setId("http://www.gov-portal.example/bsfw_syfw.html");
        columnList3.setTitle("生育登记");
        mColumnLists.add(columnList3);

        ColumnList columnList4 = new ColumnList();
        columnList4.setId("http://www.gov-portal.example/bsfw_bzxzf.html");
        columnList4.setTitle("保障性住房申请");
        mColumnLists.add(columnList4);

        ColumnList columnList5 = new ColumnList();
        columnList5.setId("http://www.gov-portal.example/bsfw_fwcq.html");
        columnList5.setTitle("不动产权登记");
        mColumnLists.add(columnList5);

        ColumnList columnList6 = new ColumnList();
        columnList6.setId("http://www.gov-portal.example/bsfw_gjj.html");
        columnList6.setTitle("公积金贷款");
        mColumnLists.add(columnList6);

        ColumnList columnList7 = new ColumnList();
        columnList7.setId("http://www.gov-portal.example/bsfw_jdcsl.html");
        columnList7.setTitle("机动车驾驶证办理");
        mColumnLists.add(columnList7);

        ColumnList columnList8 = new ColumnList();
        columnList8.setId("http://www.gov-portal.example/bsfw_lnr.html");
        columnList8.setTitle("老年人福利待遇");
        mColumnLists.add(columnList8);

        ColumnList columnList9 = new ColumnList();
        columnList9.setId("http://www.gov-portal.example/bsfw_cjrfw.html");
        columnList9.setTitle("残疾人服务");
        mColumnLists.add(columnList9);

        ColumnList columnList10 = new ColumnList();
        columnList10.setId("http://www.gov-portal.example/bsfw_qyyh.html");
        columnList10.setTitle("企业优惠扶持服务");
        mColumnLists.add(columnList10);

        // Redraws the grid and then ends the pull animation; with three columns the ten items make
        // four rows, the last holding one.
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
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
}
