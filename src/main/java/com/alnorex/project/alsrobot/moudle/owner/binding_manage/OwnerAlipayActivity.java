/*
 * Activity subclass whose setup hooks are all empty, returning a null title and a layout id of 0.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;

public class OwnerAlipayActivity extends MBaseFragmentActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
