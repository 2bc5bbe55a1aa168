/*
 * Shows the user's saved articles as a swipeable, paged list read from the local greenDAO store.
 * Pull-to-refresh, load-more, a reload request and any FirstEvent from EventBus each set the
 * paging flags and call onLoadRefresh. That method queries one page into mListsTemp and posts
 * message 101 to mPreviewHandler, which merges the page into mLists, the list the adapter
 * displays. Each row can be shared, deleted from the store and the list, or opened in the detail
 * screen.
 */
package com.quanora.guangyuangovernment.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.entity.NewsById;
import com.quanora.guangyuangovernment.event.FirstEvent;
import com.quanora.guangyuangovernment.greendao.gen.NewsByIdDao;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obdalor.library.util.TimeDateUtils;
import com.orhanobut.logger.Logger;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.tubb.smrv.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.utils.RecyclerViewItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 项目名称：广元政务服务管理<br>
 * 类描述：收藏<br>
 */

public class MyCollectionActivity extends BaseActivity {

    private SwipeMenuRecyclerView mRecyclerView;
    private CommonAdapter<NewsById> mAdapter;
    /**
     * mLists is the same list object the adapter draws from, so it is changed in place and then
     * notified; mListsTemp holds only the most recently read page.
     */
    private List<NewsById> mLists, mListsAll, mListsTemp;

    /**
     * Chooses both the query offset (mLists.size() or 0) and whether the handler appends the page
     * or replaces the list.
     */
    private boolean isLoadMore = false;//默认刷新
    /**
     * Incremented on load-more, reset on refresh and decremented on failure, but the query offset
     * is taken from mLists.size(), not from this counter.
     */
    private int PageIndex = 1;// 页数
    private String msgString = null;// 调用接口，返回文字

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, every FirstEvent reloads from
        // the first page.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_collection);
        init();
    }

    @Override
    protected void onViewAnd() {// 事件绑定监听
        assignViews();
        initHeaderOther();
        // These lists must exist before setLoadRefresh hands mLists to the adapter.
        mLists = new ArrayList<>();
        mListsAll = new ArrayList<>();
        mListsTemp = new ArrayList<>();
    }

    @Override
    protected void onInitData() {
        header_title.setText("我的收藏");
        setLoadRefresh();

    }

    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:// 后退
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        //刷新
        Logger.d(event.getMsg());
        // Same reset as a pull-to-refresh, so an event replaces the list rather than appending to
        // it.
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void assignViews() {
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerViewCollection);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);//线性布局
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView.setHasFixedSize(true);
        baseUtil.initLoadView(mRecyclerView);
    }

    /**
     * Reads one page of up to 15 saved articles, newest Id first; a load-more skips the rows
     * already shown, for example 30 shown rows give rows 31 to 45.
     */
    private void onLoadRefresh() {
        mListsTemp.clear();
        // 每页15条，按页偏移读取
        mListsTemp = MyApplication.getInstance().getDaoSession().getNewsByIdDao().queryBuilder().limit(15).offset(isLoadMore ? mLists.size() : 0).orderDesc(NewsByIdDao.Properties.Id).build().list();
        // mPreviewHandler is built with the activity's thread looper, so the list update runs
        // there after the current callback returns.
        mPreviewHandler.sendEmptyMessage(101);
    }


    private void setLoadRefresh() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page and then replaces the whole list.
                PageIndex = 1;
                isLoadMore = false;
                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {
                // Only the flag affects the query; the skipped rows are counted from what is
                // already shown.
                PageIndex++;
                isLoadMore = true;
                onLoadRefresh();
            }
        });

        // The adapter is given mLists itself, so every later add, clear or remove on that list
        // changes what the rows show.
        mAdapter = new CommonAdapter<NewsById>(this, mRecyclerView, R.layout.item_collection, mLists) {
            @Override
            protected void convert(ViewHolder holder, final NewsById item, final int position) {
                final SwipeHorizontalMenuLayout itemView = (SwipeHorizontalMenuLayout) holder.itemView;
                // Articles without a title image hide the image view instead of loading an empty
                // URL.
                if (TextUtils.isEmpty(item.getTitleImage())) {
                    holder.setVisible(R.id.image, false);
                } else {
                    holder.setVisible(R.id.image, true);
                    holder.setImageUrl(R.id.image, item.getTitleImage());
                }
                holder.setText(R.id.title, item.getArticTitle());
                holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(item.getCreatTime()));
                holder.setOnClickListener(R.id.btOpen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShare(item.getArticTitle(), "来源:" + item.getArticSouse(), item.getTitleImage(), item.getArticID(), item.getNewsType());
                    }
                });
                holder.setOnClickListener(R.id.btDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Every stored row with this article ID is deleted, so duplicate saves
                            // of one article go together; if none are found nothing changes and no
                            // toast appears.
                            List<NewsById> storedRows = MyApplication.getInstance().getNewsById(item.getArticID());
                            if (storedRows == null || storedRows.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < storedRows.size(); i++) {
                                MyApplication.getInstance().getNewsByIdDao().delete(storedRows.get(i));
                            }
                            baseUtil.showToast("取消收藏成功");
                            itemView.smoothCloseMenu();
                            mLists.remove(item);
                            // The holder's current position is used instead of the bound position,
                            // which can be out of date after earlier removals shift the rows.
                            mAdapter.notifyItemRemoved(holder.getAdapterPosition());
                            // Deleting the last row switches to the empty view without reloading.
                            if (mLists.size() == 0) {
                                baseUtil.showNoDataLoadView();
                            }
                        } catch (Exception e) {
                            // An exception from the lookup or a delete leaves the shown list
                            // unchanged, because removal happens only after all deletes succeed.
                            baseUtil.showToast("操作失败，请稍后重试");
                        }

                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The detail screen reads the ArticID and NewsType keys.
                        bundle.putString("ArticID", item.getArticID());
                        bundle.putInt("NewsType", item.getNewsType());
                        openActivity(NewsByIdActivity.class, bundle);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The listener and adapter are set first, so this refresh call starts the first load
        // through the same onRefresh path.
        mRecyclerView.setRefreshing(true);//刷新
    }


    /**
     * 加载handler
     */
    @SuppressLint("HandlerLeak")
    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 99:// 加载失败
                    //重置上拉加载视图
                    mRecyclerView.reset();
                    // The toast is skipped when the message equals that generic failure text; a
                    // first-page failure shows the error view, and a load-more failure undoes the
                    // page increment.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试"))
                        baseUtil.showToast(msgString);
                    if (!isLoadMore) {
                        baseUtil.showErrorLoadView();
                    } else {
                        PageIndex--;
                        baseUtil.closeLoadView();
                    }

                    break;
                case 101://加载列表数据
                    if (isLoadMore) {
                        // An empty load-more page marks the end of the list without changing any
                        // rows.
                        if (mListsTemp == null || mListsTemp.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        } else {
                            mLists.addAll(mListsTemp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        }
                    } else {
                        // Cleared in place rather than replaced, because the adapter keeps this
                        // same list reference.
                        mLists.clear();
                        if (mListsTemp == null || mListsTemp.size() == 0) {
                            baseUtil.showNoDataLoadView();
                        } else {
                            mLists.addAll(mListsTemp);
                            baseUtil.closeLoadView();
                        }
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        // A first page with fewer than 15 rows means every saved article is
                        // already shown, so load-more is turned off; for example, 9 saved articles
                        // give one short page and no further load.
                        if (mLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    break;
            }
        }
    };

}
