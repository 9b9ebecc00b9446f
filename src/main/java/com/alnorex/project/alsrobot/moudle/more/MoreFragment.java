/*
 * Hub screen listing extra sections of the app; each tappable row starts its own activity through
 * the shared onClick. The fragment is kept as a lazily created static instance that getInstance
 * hands out and onDestroy clears, so the next call after destruction builds a fresh one.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.ArticleLibraryActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.TestSelectActivity;
import com.alnorex.project.alsrobot.moudle.more.mall.MallNewActivity;
import com.alnorex.project.alsrobot.moudle.qa.QaActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;

public class MoreFragment extends MyFragment_v4 implements View.OnClickListener{
    /**
     * Cleared by onDestroy only when it still points at the destroyed fragment, so an older
     * instance's teardown never drops a newer one.
     */
    private static MoreFragment more;
    private RelativeLayout rl_zixun,rl_qa,group,mall,library,test;
    private RelativeLayout rl_online_test;
    /**
     * The framework needs a public no-argument constructor to re-create fragments from saved
     * state.
     */
    public MoreFragment(){

    }
    public static MoreFragment getInstance() {
        if (more == null) {
            more = new MoreFragment();

        }
        return more;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is inherited; setting it here makes it available before onCreateView runs.
        this.mContext = activity;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (more == this) {
            more = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not resolved against
        // container; the view is kept in the inherited main field for initView.
        main=inflater.inflate(R.layout.more_fragment,null);
        initView();
        return main;
    }

    private void initView() {
        rl_zixun= (RelativeLayout) main.findViewById(R.id.rl_zixun);
        rl_qa= (RelativeLayout) main.findViewById(R.id.rl_qa);
        group = (RelativeLayout) main.findViewById(R.id.group);
        mall = (RelativeLayout) main.findViewById(R.id.mall);
        library = (RelativeLayout) main.findViewById(R.id.library);
        mall.setOnClickListener(this);
        library.setOnClickListener(this);
        group.setOnClickListener(this);
        rl_qa.setOnClickListener(this);
        rl_zixun.setOnClickListener(this);
        rl_online_test= (RelativeLayout) main.findViewById(R.id.rl_online_test);
        rl_online_test.setOnClickListener(this);
        main.findViewById(R.id.test).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each listed id opens one screen on top of the host activity; ids not listed fall through
        // with no action.
        switch (v.getId()) {
            case R.id.rl_zixun:
                startActivity(new Intent(getActivity(), InfoListActivity.class));
                break;
            case R.id.library:
                startActivity(new Intent(getActivity(), ArticleLibraryActivity.class));
                break;
            case R.id.mall:
                startActivity(new Intent(getActivity(), MallNewActivity.class));
                break;
            case R.id.rl_online_test:
                startActivity(new Intent(getActivity(), TestSelectActivity.class));
                break;
            case R.id.rl_qa:
                startActivity(new Intent(getActivity(), QaActivity.class));

                break;
            case R.id.group:
                startActivity(new Intent(getActivity(), GroupActivity.class));

                break;
        }
    }

}
