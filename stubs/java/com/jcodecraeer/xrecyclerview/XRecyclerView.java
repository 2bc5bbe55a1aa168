// Stand-in for the XRecyclerView library's XRecyclerView: a RecyclerView with a pull-to-refresh
// header row, optional header views and a load-more footer row around the user's adapter.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /** Header view i has the type TYPE_HEADER_BASE + i. */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 2;
    /** The finger moves this many times further than the header grows. */
    private static final float DRAG_RATE = 2f;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final LinearLayout mRefreshHeader;
    private final TextView mRefreshText;
    private final LinearLayout mFooterView;
    private final TextView mFooterText;
    private final int mRefreshHeight;
    private final AdapterDataObserver mDataObserver = new DataObserver();

    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private SpanSizeLookup mSpanSizeLookup;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean isNoMore = false;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (50 * density);

        // This stub's refresh header is only a text row whose height follows the pull; the
        // library's header also shows an arrow and a spinner.
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRefreshText = new TextView(context);
        mRefreshText.setGravity(Gravity.CENTER);
        mRefreshText.setTextColor(Color.GRAY);
        mRefreshText.setText("下拉刷新");
        mRefreshHeader.addView(mRefreshText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mFooterView = new LinearLayout(context);
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setTextColor(Color.GRAY);
        mFooterText.setVisibility(View.GONE);
        mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingMore = false;
        }
        updateFooter();
    }

    /**
     * true shows the header as refreshing and runs the listener's onRefresh (when pull-to-refresh
     * is enabled); false ends the refresh like refreshComplete.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
        } else if (pullRefreshEnabled && !isRefreshing) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        isRefreshing = false;
        mRefreshText.setText("下拉刷新");
        setHeaderHeight(0);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        isLoadingMore = false;
        isNoMore = noMore;
        updateFooter();
    }

    /**
     * Stops a running refresh and load-more and allows loading more again.
     */
    public void reset() {
        refreshComplete();
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows shown before the user's adapter: the refresh header and the added header views.
     */
    public int getHeadersCount() {
        return 1 + mHeaderViews.size();
    }

    /**
     * With a GridLayoutManager, the refresh header, header views and footer take a whole row; the
     * user's rows get the span this lookup gives for their position in this RecyclerView.
     */
    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        mSpanSizeLookup = lookup;
        installSpanSizeLookup();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        installSpanSizeLookup();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        installSpanSizeLookup();
    }

    private void installSpanSizeLookup() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mWrapAdapter == null || !mWrapAdapter.isUserItem(position)) {
                    return manager.getSpanCount();
                }
                return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(position);
            }
        });
    }

    private void startRefresh() {
        isRefreshing = true;
        isNoMore = false;
        isLoadingMore = false;
        updateFooter();
        mRefreshText.setText("正在刷新");
        setHeaderHeight(mRefreshHeight);
        if (mLoadingListener != null) {
            mLoadingListener.onRefresh();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mRefreshText.getLayoutParams();
        params.height = height;
        mRefreshText.setLayoutParams(params);
    }

    private void updateFooter() {
        if (loadingMoreEnabled && isLoadingMore) {
            mFooterText.setText("加载中");
            mFooterText.setVisibility(View.VISIBLE);
        } else if (loadingMoreEnabled && isNoMore) {
            mFooterText.setText("没有更多了");
            mFooterText.setVisibility(View.VISIBLE);
        } else {
            mFooterText.setVisibility(View.GONE);
        }
    }

    /** The refresh header is laid out only while the list is scrolled to its top. */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                int current = mRefreshText.getLayoutParams().height;
                if (pullRefreshEnabled && !isRefreshing && isOnTop() && (deltaY > 0 || current > 0)) {
                    int height = Math.max(0, current + (int) (deltaY / DRAG_RATE));
                    mRefreshText.setText(height >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
                    setHeaderHeight(height);
                    if (height > 0) {
                        // the pull grows the header instead of scrolling the list
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!isRefreshing && mRefreshText.getLayoutParams().height > 0) {
                    if (pullRefreshEnabled && mRefreshText.getLayoutParams().height >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        refreshComplete();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mWrapAdapter == null
                || !loadingMoreEnabled || isLoadingMore || isNoMore || isRefreshing) {
            return;
        }
        // Load-more here only works with a LinearLayoutManager (a GridLayoutManager counts, being
        // one); the library also checks a StaggeredGridLayoutManager, which this stub ignores.
        if (!(getLayoutManager() instanceof LinearLayoutManager) || mWrapAdapter.mAdapter.getItemCount() == 0) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // the last user row (just before the footer) or the footer itself is on screen
        if (lastVisible >= mWrapAdapter.getItemCount() - 2) {
            isLoadingMore = true;
            updateFooter();
            mLoadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Gives the span of a user row in a grid; position counts the refresh header at 0.
     */
    public interface SpanSizeLookup {
        int getSpanSize(int position);
    }

    /** Passes every change of the user's adapter on to the wrapper. */
    private class DataObserver extends AdapterDataObserver {
        /**
         * Every change of the user's adapter becomes notifyDataSetChanged here, so inserts,
         * removals and moves lose their item animations; the library forwards them as the matching
         * notifyItemRange calls.
         */
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** Refresh header, header views, the user's rows, then the footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        boolean isUserItem(int position) {
            return position >= getHeadersCount() && position < getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + mAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position - getHeadersCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFooterView);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                return new SimpleViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isUserItem(position)) {
                mAdapter.onBindViewHolder(holder, position - getHeadersCount());
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
