package com.alnorex.project.alsrobot.my;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alnorex.project.alsrobot.R;

/**
 * Base activity that shows one MyFragment_v4. onCreate sets the layout, using
 * activity_my_show_fragment when getLayout returns 0, then sets the toolbar title from getMyTitle,
 * calls the initView and initListener hooks, and finally calls showFragment. showFragment puts the
 * fragment from getFragment into the R.id.content container.
 */
public abstract class MyShowFragmentActivity extends MyFragmentActivity implements View.OnClickListener {

    protected MyFragment_v4 mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getLayout()!=0){
            // setContentView has to come before showFragment, because the transaction needs
            // R.id.content to exist.
            setContentView(getLayout());
        }else{
            setContentView(R.layout.activity_my_show_fragment);
        }
        initCenterTitleToolbar(MyShowFragmentActivity.this, true, getMyTitle());
        initView();
        initListener();
        showFragment();
    }
    /**显示Fragment*/
    protected void showFragment() {
        // After recreation the fragment manager has already restored the fragment; reuse it.
        if (frag_manager.findFragmentById(R.id.content) instanceof MyFragment_v4) {
            mFragment = (MyFragment_v4) frag_manager.findFragmentById(R.id.content);
            return;
        }
        mFragment = this.getFragment();
        // If getFragment returns null, nothing is added, and the container stays empty.
        if (mFragment != null) {
            FragmentTransaction transaction = frag_manager.beginTransaction();
            transaction.add(
                    R.id.content,
                    mFragment);
            transaction.commit();
        }
    }

    protected void initView(){};

    protected void initListener(){};

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    protected abstract int getLayout();
    /**获得标题*/
    protected abstract String getMyTitle();
    /**获得要显示的MyFragment_v4*/
    protected abstract MyFragment_v4 getFragment();
}
