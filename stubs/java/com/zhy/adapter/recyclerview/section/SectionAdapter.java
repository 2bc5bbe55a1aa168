// Stand-in for the baseAdapter fork's SectionAdapter: a one-layout RecyclerView adapter that puts
// a header row before each run of items sharing a section key (SectionSupport.getType).
package com.zhy.adapter.recyclerview.section;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.SectionSupport;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SectionAdapter<T> extends MultiItemTypeAdapter<T> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final int mLayoutId;
    private final SectionSupport<T> mSectionSupport;
    /** Section key to the adapter position of its header row, in list order. */
    private final LinkedHashMap<String, Integer> mSections = new LinkedHashMap<>();

    public SectionAdapter(Context context, RecyclerView recyclerView, int layoutId, List<T> datas, SectionSupport<T> sectionSupport) {
        super(context, recyclerView, datas);
        mLayoutId = layoutId;
        mSectionSupport = sectionSupport;
        findSections();
    }

    /**
     * Each section key mapped to the position of its header row in this adapter.
     */
    public Map<String, Integer> getSections() {
        return mSections;
    }

    private void findSections() {
        mSections.clear();
        if (mDatas == null) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            String key = mSectionSupport.getType(mDatas.get(i));
            if (!mSections.containsKey(key)) {
                // the header goes before item i, after the headers already placed
                mSections.put(key, i + mSections.size());
            }
        }
    }

    private boolean isSection(int position) {
        return mSections.containsValue(position);
    }

    /**
     * The data index shown at an adapter position; for a header, the first item of its section.
     */
    private int toDataIndex(int position) {
        int headersBefore = 0;
        for (int sectionPosition : mSections.values()) {
            if (sectionPosition < position) {
                headersBefore++;
            }
        }
        return position - headersBefore;
    }

    @Override
    public int getItemCount() {
        // recounted here because the RecyclerView asks for the count before laying out changed data
        findSections();
        return super.getItemCount() + mSections.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            return ViewHolder.createViewHolder(mContext, parent, mSectionSupport.sectionHeaderLayoutId());
        }
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final T item = mDatas.get(toDataIndex(position));
        if (isSection(position)) {
            holder.setText(mSectionSupport.sectionTitleTextViewId(), mSectionSupport.getType(item));
            TextView clickView = holder.getView(mSectionSupport.sectionTextClickViewId());
            clickView.setText(mSectionSupport.getClickType(item));
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSectionSupport.setOnClickListener(item);
                }
            });
        } else {
            convert(holder, item, toDataIndex(position));
        }
    }

    @Override
    protected int getDataPosition(ViewHolder viewHolder) {
        int position = getAdapterPosition(viewHolder);
        if (position < 0 || isSection(position)) {
            return RecyclerView.NO_POSITION;
        }
        return toDataIndex(position);
    }

    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);
}
