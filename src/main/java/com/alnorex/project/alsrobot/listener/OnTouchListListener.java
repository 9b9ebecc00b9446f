/*
 * Contract between a pull-to-refresh list and its host: the host stores the last refresh time,
 * performs header refreshes, and shows, hides or supplies the header and footer views.
 */
package com.alnorex.project.alsrobot.listener;

import android.view.View;

/**
 * $desp List下拉刷新、上拉加载更多回调
 */
public interface OnTouchListListener {
    public abstract long getLastRefresh();

    public abstract void setLastRefresh(long lastRefresh);

    public abstract void headerRefresh();

    public abstract void headerShow();

    public abstract void headerHiden();

    public abstract View showFooterView();

    public abstract void footerShow();

    public abstract void footerHiden();

    public abstract View hideFooterView();
}
