package com.alnorex.project.alsrobot.moudle.more.mall;

import android.support.v7.widget.GridLayoutManager;

/**
 * Lets the footer views of a HeaderAndFooterRecyclerViewAdapter span the whole row of a grid.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private HeaderAndFooterRecyclerViewAdapter adapter;
    private int mSpanSize;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isFooter(position) ? mSpanSize : 1;
    }
}
