/*
 * Base activity for a toolbar with a centred title, back navigation and pull-to-refresh.
 * initCenterTitleToolbar puts the title into the toolbar's "title" view and sends navigation taps
 * to exit(). setSwipeRefreshLayout searches the window's view tree depth-first for the first
 * SwipeRefreshLayout and routes its pulls through onRefresh to refresh(), which subclasses
 * override. It must run after setContentView; otherwise nothing is found and setRefresh and
 * setSlide do nothing.
 */
package com.alnorex.project.alsrobot.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

/**
 * 界面基类: 居中标题的 Toolbar、返回、下拉刷新
 */
public class MyActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onCreate, so it is null in any code that runs earlier.
     */
    protected Context mContext;
    protected SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** Toolbar(id toolbar) 中的 TextView(id title) 显示标题, 返回键退出 */
    protected void initCenterTitleToolbar(Activity context, boolean back, String title) {
        // Without a view with id toolbar the call does nothing.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        if (toolbar != null) {
            // back true uses ic_back and false uses arrow_blue; a tap calls exit() either way.
            toolbar.setNavigationIcon(back ? R.mipmap.ic_back : R.mipmap.arrow_blue);
            // The toolbar must contain a TextView with id title, or the next line throws.
            TextView toolTitle = (TextView) toolbar.findViewById(R.id.title);
            toolTitle.setMaxLines(1);
            toolTitle.setText(title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });
        }
    }

    /** 标题用 color 颜色 */
    protected void initCenterTitleToolbar(Activity context, boolean back, String title, int color) {
        // The title is looked up in the whole activity, so this overload throws when there is no
        // title view even where the base call did nothing.
        initCenterTitleToolbar(context, back, title);
        ((TextView) context.findViewById(R.id.title)).setTextColor(color);
    }

    /**
     * Unlike initCenterTitleToolbar, taps go through navigationOnclick, which subclasses may
     * override.
     */
    protected void initToolbarNav(Toolbar toolbar, int id) {
        toolbar.setNavigationIcon(id);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationOnclick();
            }
        });
    }

    protected void navigationOnclick() {
        exit();
    }

    /**
     * Only finishes; overriding it changes what back does in every toolbar helper here.
     */
    public void exit() {
        finish();
    }

    /** 界面中的 SwipeRefreshLayout 下拉时调用 refresh() */
    protected void setSwipeRefreshLayout() {
        // Searches the whole decor view, so the content must already be set.
        mSwipeLayout = findSwipeRefreshLayout(getWindow().getDecorView());
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(this);
        }
    }

    /**
     * Depth-first and pre-order: the first match wins, and a nested SwipeRefreshLayout is never
     * returned in place of its outer one.
     */
    public static SwipeRefreshLayout findSwipeRefreshLayout(View view) {
        if (view instanceof SwipeRefreshLayout) {
            return (SwipeRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeRefreshLayout found = findSwipeRefreshLayout(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Does nothing when setSwipeRefreshLayout found no layout.
     */
    protected void setRefresh(boolean refreshing) {
        if (mSwipeLayout != null) mSwipeLayout.setRefreshing(refreshing);
    }

    protected void setSlide(boolean enable) {
        if (mSwipeLayout != null) mSwipeLayout.setEnabled(enable);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Empty by default, so a pull only shows the spinner until a subclass stops it with
     * setRefresh(false).
     */
    protected void refresh() {
    }
}
