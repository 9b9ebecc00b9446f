/*
 * Base recycler adapter that owns its item list and listens for clicks on all rows itself. Each
 * row's tag holds its position, and onClick forwards that position to the listener that was set.
 * Subclasses supply the holder and the binding.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Base of the list adapters that hold their items in a list and are the click listener of every
 * row; the row's tag keeps its position.
 */
public abstract class ItemClickRecyclerAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {

    protected ArrayList<T> listDatas = new ArrayList<T>();
    protected Context context;
    private int layoutId;

    public ItemClickRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void addAll(ArrayList<T> list) {
        int lastIndex = this.listDatas.size();
        // Notifies only when items were added; an empty list changes nothing and sends no event.
        // With 10 items, adding 5 gives notifyItemRangeInserted(10, 5).
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    /**
     * Copies the given items into the adapter's own list, so the caller's list is not shared.
     */
    public void setDatas(ArrayList<T> list) {
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return listDatas.get(position);
    }

    /** The holder of one row's views. */
    protected abstract RecyclerView.ViewHolder newHolder(View view);

    /** Shows the item in its row. */
    protected abstract void bind(RecyclerView.ViewHolder holder, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // One listener, this adapter, serves all rows; the row's tag tells which position was
        // clicked.
        view.setOnClickListener(this);
        return newHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(holder, listDatas.get(position));
        // Stored as an Integer, which onClick unboxes with its (int) cast.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
