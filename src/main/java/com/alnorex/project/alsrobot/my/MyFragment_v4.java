/*
 * Base fragment with pull-to-refresh and a progress dialog. onAttach keeps the host activity as
 * both mContext and mActivity. setSwipeRefreshLayout reuses MyActivity's depth-first search on a
 * given view and routes pulls through onRefresh to refresh(), which subclasses override. The
 * dialog is created from getActivity() on first use and reused after that.
 */
package com.alnorex.project.alsrobot.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * Fragment 基类: 下拉刷新、进度对话框
 */
public class MyFragment_v4 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    protected Context mContext;
    protected View main;
    protected Activity mActivity;
    protected SwipeRefreshLayout mSwipeLayout;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        // Both references point to the same activity and are null until the fragment is attached.
        super.onAttach(activity);
        mContext = activity;
        mActivity = activity;
    }

    /** view 中的 SwipeRefreshLayout 下拉时调用 refresh() */
    protected void setSwipeRefreshLayout(View view) {
        // Pass the fragment's root view after it is inflated; when nothing is found, setRefresh
        // and setSlide do nothing.
        mSwipeLayout = MyActivity.findSwipeRefreshLayout(view);
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(this);
        }
    }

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
     * Empty by default, so a pull only shows the spinner until setRefresh(false) is called.
     */
    protected void refresh() {
    }

    protected void showProgressDialog(String msg, boolean cancelable) {
        if (progressDialog == null) {
            // Built with the activity attached at the first call; later calls reuse the same
            // dialog.
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    protected void dimissProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
