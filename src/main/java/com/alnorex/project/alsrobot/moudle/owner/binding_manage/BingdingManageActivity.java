/*
 * Menu screen with entries for bank cards, an Alipay account and face data, each opening its own
 * activity. initView finds the three views, and initListener registers this activity as their
 * click listener, so initListener depends on initView having run first. onClick routes by view id
 * to BankListActivity, AliAcountManageActivity or ActivityFaceDetails.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.face.ActivityFaceDetails;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;

public class BingdingManageActivity extends MBaseFragmentActivity implements View.OnClickListener {

    private TextView unpay;

    private TextView alipay;
    private TextView face;

    @Override
    protected void initView() {
        initCenterTitleToolbar(this, true, getActivityName());
        unpay = (TextView) findViewById(R.id.unpay);
        alipay = (TextView) findViewById(R.id.alipay);
        face = (TextView) findViewById(R.id.face);
        // The face entry is made visible only when the app flag is set. Otherwise it keeps
        // whatever visibility the layout gives it.
        if(ChuYouApp.isOpenFaceMoudle){
            face.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected String getActivityName() {
        return "绑定管理";
    }

    @Override
    protected void initListener() {
        alipay.setOnClickListener(this);
        unpay.setOnClickListener(this);
        face.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bingding_manage;
    }

    @Override
    public void onClick(View v) {
        // Each case starts the matching activity. Any other id does nothing.
        switch (v.getId()){
            case R.id.unpay:
                startActivity(new Intent(this,BankListActivity.class));
                break;
            case R.id.alipay:
                startActivity(new Intent(this,AliAcountManageActivity.class));
                break;
            case R.id.face:
                startActivity(new Intent(mContext, ActivityFaceDetails.class));
                break;
        }
    }


}
