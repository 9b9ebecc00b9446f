/*
 * Subclasses supply a layout id and three setup hooks. onCreateView inflates the layout into main
 * and runs init on it before handing the view back.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;

/**
 * Base page for MBaseFragmentActivity screens: subclasses give a layout, then view, listener and
 * data setup run in that order on the inflated view (main).
 */
public abstract class MBaseFragment extends MyFragment_v4 {

    public MBaseFragment() {
    }

    /**
     * Keeps the activity as mContext. The no-argument constructor does not set mContext here.
     */
    public MBaseFragment(MBaseFragmentActivity activity) {
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view itself;
        // container only supplies layout parameters.
        main = inflater.inflate(getLayoutId(), container, false);
        init();
        return main;
    }

    public void init() {
        initView();
        initListener();
        initData();
    }

    /**
     * Reads from main, so it works only once onCreateView has inflated it, for example inside
     * initView.
     */
    public View findViewById(int id) {
        return main.findViewById(id);
    }

    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();
}
