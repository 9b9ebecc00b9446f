/*
 * Callback fired when the list's load-more footer is clicked.
 */
package com.alnorex.project.alsrobot.listener;

/**
 * 加载更多
 */
public interface LoadMoreListener {
    void onLoadMoreFooterClick();
}
