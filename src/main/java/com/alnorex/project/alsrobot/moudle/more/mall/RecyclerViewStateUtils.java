/*
 * Helpers that find the LoadingFooter inside a HeaderAndFooterRecyclerViewAdapter and read or
 * change its state. Every public method goes through getAdapter and getFooter, which yield null
 * when the adapter is another type or its footer is not a LoadingFooter.
 */
package com.alnorex.project.alsrobot.moudle.more.mall;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reads and sets the LoadingFooter of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter. Other adapters are left alone.
 */
public class RecyclerViewStateUtils {

    /**
     * Adds the footer when the list has none yet; a list shorter than one page (pageSize) gets no
     * footer.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize, LoadingFooter.State state,
                                          View.OnClickListener errorListener) {
        // A finishing activity must not have a new footer view built on it.
        if (instance == null || instance.isFinishing()) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        // With pageSize 10 and 7 inner items, the method returns here and no footer is shown,
        // since a list that short has no further page.
        if (adapter == null || adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = getFooter(adapter);
        if (footer == null) {
            footer = new LoadingFooter(instance);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        // Scrolls to the last adapter position, getItemCount() - 1, so the end of the list is on
        // screen.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = getFooter(getAdapter(recyclerView));
        // A list without a LoadingFooter reads as Normal, the same value an idle footer holds.
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = getFooter(getAdapter(recyclerView));
        if (footer != null) {
            footer.setState(state);
        }
    }

    private static HeaderAndFooterRecyclerViewAdapter getAdapter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter ? (HeaderAndFooterRecyclerViewAdapter) adapter : null;
    }

    private static LoadingFooter getFooter(HeaderAndFooterRecyclerViewAdapter adapter) {
        if (adapter != null && adapter.getFooterView() instanceof LoadingFooter) {
            return (LoadingFooter) adapter.getFooterView();
        }
        return null;
    }
}
