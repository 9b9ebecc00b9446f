/*
 * Called by LoadDataListView when the footer shows while its flag is false.
 */
package com.alnorex.project.alsrobot.widget;

/**
 * LoadDataListView 滑到底部时加载下一页
 */
public interface OnRefreshListener {
    void onLoadMore();
}
