/*
 * Presents an inner adapter's items followed by a list of footer views. Positions below the inner
 * count go to the inner adapter unchanged, and the positions after it map to footers. Footers get
 * view types that count up from Integer.MIN_VALUE, so onCreateViewHolder can tell them apart and
 * wrap the stored view in a plain holder. Inner change notices keep their positions, because the
 * footers always come after the items.
 */
package com.alnorex.project.alsrobot.moudle.more.mall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Wraps a RecyclerView.Adapter and shows footer views (such as a LoadingFooter) after its items.
 * Changes reported by the inner adapter are passed on.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer n has view type TYPE_FOOTER_VIEW + n; the inner adapter's own types are not negative.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    private ArrayList<View> mFooterViews = new ArrayList<View>();

    /**
     * Range notices pass through with the same numbers, since inner items come first; a move
     * becomes a full refresh.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    /**
     * Footers appear in the order they are added, and the full refresh makes the new row show.
     */
    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * The first footer view, or null when there is none.
     */
    public View getFooterView() {
        return getFooterViewsCount() > 0 ? mFooterViews.get(0) : null;
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isFooter(int position) {
        // Any position at or past the inner count is a footer; with 10 items, positions 10 and 11
        // are footers.
        return position >= mInnerAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: with 2 footers, type MIN_VALUE + 1 is below MIN_VALUE + 2, so footer 1 is used;
        // any non-negative inner type falls through.
        if (viewType < TYPE_FOOTER_VIEW + getFooterViewsCount()) {
            return new RecyclerView.ViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_VIEW)) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders wrap ready-made views, so there is nothing to bind for them.
        if (!isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            // Position 11 with 10 inner items gives MIN_VALUE + 1, the second footer.
            return TYPE_FOOTER_VIEW + position - mInnerAdapter.getItemCount();
        }
        return mInnerAdapter.getItemViewType(position);
    }
}
