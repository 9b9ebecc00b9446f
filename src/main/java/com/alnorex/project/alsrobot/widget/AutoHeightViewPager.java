package com.alnorex.project.alsrobot.widget;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager (for use inside a ScrollView) as tall as the content of one page: the first page,
 * or the page last given to resetHeight. Pages are the fragments of a FragmentPagerAdapter.
 */
public class AutoHeightViewPager extends ViewPager {

    private int current;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        current = 0;
        super.setAdapter(adapter);
    }

    /**
     * Takes the height of the page at position from now on.
     */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass adds the page views; the page is then measured at its full height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View page = getPageView();
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private View getPageView() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof FragmentPagerAdapter && current < adapter.getCount()) {
            View view = ((FragmentPagerAdapter) adapter).getItem(current).getView();
            if (view != null && view.getParent() == this) {
                return view;
            }
        }
        return null;
    }
}
