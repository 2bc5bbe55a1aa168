// Stand-in for the baseAdapter fork's MultiItemTypeAdapter: the base RecyclerView adapter over a
// list of items, with an item click listener that is given the item and its index in the list.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected List<T> mDatas;
    protected OnItemClickListener<T> mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, RecyclerView recyclerView, List<T> datas) {
        mContext = context;
        mRecyclerView = recyclerView;
        mDatas = datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Sends clicks and long clicks on the row to the item click listener, with the item and its
     * index in the data list.
     */
    protected void setListener(final ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDataPosition(viewHolder);
                if (mOnItemClickListener != null && position >= 0 && position < getDataCount()) {
                    mOnItemClickListener.onItemClick(v, viewHolder, mDatas.get(position), position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getDataPosition(viewHolder);
                if (mOnItemClickListener != null && position >= 0 && position < getDataCount()) {
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, mDatas.get(position), position);
                }
                return false;
            }
        });
    }

    /**
     * The holder's position in this adapter. An XRecyclerView shows this adapter after its own
     * header rows, so those are taken off the position the RecyclerView reports.
     */
    protected int getAdapterPosition(ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && mRecyclerView instanceof XRecyclerView) {
            position -= ((XRecyclerView) mRecyclerView).getHeadersCount();
        }
        return position;
    }

    /**
     * The index in the data list of the item the holder shows.
     */
    protected int getDataPosition(ViewHolder viewHolder) {
        return getAdapterPosition(viewHolder);
    }

    private int getDataCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, ViewHolder holder, T t, int position);

        boolean onItemLongClick(View view, ViewHolder holder, T t, int position);
    }
}
