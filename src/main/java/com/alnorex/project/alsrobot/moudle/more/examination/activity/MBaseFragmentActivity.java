/*
 * Base activity for the exam screens. onCreate fills the shared context, activity, application and
 * FragmentManager fields, then either finishes when getLayoutId returns 0 or sets the layout and
 * runs init. The toolbar helpers send navigation clicks to exit, which finishes the activity. The
 * fragment helpers return the transaction they are given so calls can be chained.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;

public abstract class MBaseFragmentActivity extends MyFragmentActivity {
    protected  Context mContext;//activity上下文
    protected FragmentManager fm;
    protected ChuYouApp application;
    protected MBaseFragmentActivity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mActivity=this;
        mContext=this;
        application= (ChuYouApp)getApplication();
        fm = getSupportFragmentManager();
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A layout id of 0 finishes the activity without calling init, so subclasses never look up
        // views in that case.
        if (getLayoutId()==0) {
            exit();
        }else {
            setContentView(getLayoutId());
            init();
        }

    }

    @Override
    protected void initToolbarNav(Toolbar toolbar,int id){
        // An id of 0 selects arrow_blue; any other value selects ic_back.
        if(id==0) toolbar.setNavigationIcon(R.mipmap.arrow_blue);
        else toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationOnclick();
            }
        });
    }
    @Override
    protected void navigationOnclick(){
        exit();
    }

    @Override
    protected void initCenterTitleToolbar(Activity context, boolean back, String title) {
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Here back=false gives arrow_blue, the same icon initToolbarNav uses for id 0.
            if (!back) toolbar.setNavigationIcon(R.mipmap.arrow_blue);
            else toolbar.setNavigationIcon(R.mipmap.ic_back);
            // Expects the toolbar layout to contain a TextView with id title.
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
    /**
     * Adds and shows the fragment in the same transaction; the caller still has to commit it.
     */
    protected FragmentTransaction addFragment(FragmentTransaction ft, MyFragment_v4 fragment, int id) {//添加Fragment
        ft.add(id, fragment);
        return showFragment(ft, fragment);
    }
    protected FragmentTransaction hideFragment(FragmentTransaction ft, MyFragment_v4 fragment) {
        ft.hide(fragment);
        return ft;
    }
    protected FragmentTransaction showFragment(FragmentTransaction ft, MyFragment_v4 fragment) {
        ft.show(fragment);
        return ft;
    }
    /** Dims (below 1) or restores (1) the window behind a popup. */
    protected void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Views are set up first so that listeners and data loading can use them.
     */
    protected void init(){
        initView();
        initListener();
        initData();
    }

    @Override
    public void exit(){
        this.finish();
    }
    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void initListener();
    protected abstract void initData();
    protected abstract String getActivityName();
}
