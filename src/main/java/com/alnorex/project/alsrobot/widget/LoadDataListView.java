package com.alnorex.project.alsrobot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部自动加载更多的 ListView, 底部显示加载状态
 */
public class LoadDataListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private TextView footerView;
    /** True while a load runs; the callers set it false when their data came. */
    private boolean isRefreshable = true;
    private OnRefreshListener refreshListener;
    private OnScrollListener scrollListener;

    public LoadDataListView(Context context) {
        this(context, null);
    }

    public LoadDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setText("正在加载...");
        footerView.setVisibility(View.GONE);
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setScroolListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public View getfooterView() {
        return footerView;
    }

    public void setIsRefreshable(boolean refreshable) {
        this.isRefreshable = refreshable;
    }

    public boolean getIsRefreshable() {
        return isRefreshable;
    }

    public void footerShow() {
        footerView.setText("正在加载...");
        footerView.setVisibility(View.VISIBLE);
    }

    public void footerHiden() {
        footerView.setVisibility(View.GONE);
    }

    public void setNoData() {
        footerView.setText("没有更多数据了");
        footerView.setVisibility(View.VISIBLE);
    }

    public void setHasData() {
        footerView.setText("正在加载...");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !isRefreshable && refreshListener != null
                && getLastVisiblePosition() == getCount() - 1) {
            isRefreshable = true;
            footerShow();
            refreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
