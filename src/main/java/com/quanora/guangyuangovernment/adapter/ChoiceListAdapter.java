package com.quanora.guangyuangovernment.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.List;

/**
 * List adapter whose rows are ChoiceLayout views, so a ListView in single or multiple choice mode
 * can check them. Subclasses say which row views to keep (holdView) and fill them (bindData).
 */
public abstract class ChoiceListAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mItemLayoutId;
    private final List<T> mData;
    private final int mCheckableViewId;

    public ChoiceListAdapter(Context context, int itemLayoutId, List<T> data, int checkableViewId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
        mData = data;
        mCheckableViewId = checkableViewId;
    }

    protected abstract void holdView(ChoiceLayout choiceLayout);

    protected abstract void bindData(ChoiceLayout choiceLayout, int index, T item);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceLayout choiceLayout;
        if (convertView == null) {
            choiceLayout = new ChoiceLayout(mContext, mItemLayoutId, mCheckableViewId);
            holdView(choiceLayout);
        } else {
            choiceLayout = (ChoiceLayout) convertView;
        }
        bindData(choiceLayout, position, getItem(position));
        return choiceLayout;
    }

    /**
     * Row wrapper around the inflated item layout. The ListView sets its checked state, which is
     * passed on to the checkable view inside the row.
     */
    public static class ChoiceLayout extends FrameLayout implements Checkable {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final Checkable mCheckableView;
        private boolean mChecked;

        public ChoiceLayout(Context context, int itemLayoutId, int checkableViewId) {
            super(context);
            LayoutInflater.from(context).inflate(itemLayoutId, this, true);
            View checkable = findViewById(checkableViewId);
            // The row takes the clicks, so the ListView's item click and choice mode both work.
            checkable.setClickable(false);
            checkable.setFocusable(false);
            mCheckableView = (Checkable) checkable;
        }

        public void hold(int viewId) {
            mViews.put(viewId, findViewById(viewId));
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V get(int viewId) {
            return (V) mViews.get(viewId);
        }

        @Override
        public void setChecked(boolean checked) {
            mChecked = checked;
            mCheckableView.setChecked(checked);
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }
    }
}
