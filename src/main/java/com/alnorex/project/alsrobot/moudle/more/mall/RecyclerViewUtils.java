package com.alnorex.project.alsrobot.moudle.more.mall;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    /**
     * Gives a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter its footer view,
     * once: a list that has a footer keeps it.
     */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterViewsCount() == 0) {
            ((HeaderAndFooterRecyclerViewAdapter) adapter).addFooterView(view);
        }
    }
}
