/*
 * Hosts the four main tabs in one container. Switching hides the shown fragment and then shows or
 * adds the chosen one, so each tab keeps its state once added. onCreate first removes any tab
 * fragments the system restored under the tags tab0 to tab3, then selects the tab named by the
 * "current" extra. onNewIntent repeats that selection for a later intent.
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.moudle.home.HomeFragmentNew;
import com.alnorex.project.alsrobot.moudle.home.fragment.HomeCourseFragment;
import com.alnorex.project.alsrobot.moudle.more.MoreFragment;
import com.alnorex.project.alsrobot.moudle.owner.OwnerFragment;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;

/**
 * 主界面: 首页、课程、更多、我的 四个标签; extra current 选中标签
 */
public class HomeActivity extends MyFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Index i here matches fragments[i] and the tag "tab"+i; the "current" extra indexes all
     * three.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_course, R.id.tab_more, R.id.tab_owner};
    private Fragment[] fragments;
    private Fragment shown;
    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ChuYouApp.loadFaceMoudle(this);
        fragments = new Fragment[]{HomeFragmentNew.getInstance(), HomeCourseFragment.getInstance(this),
                MoreFragment.getInstance(), OwnerFragment.getInstance()};
        FragmentTransaction restore = frag_manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = frag_manager.findFragmentByTag("tab" + i);
            if (restored != null) {
                restore.remove(restored);
            }
        }
        // The removal is committed at once, so the stale fragments are gone before new ones are
        // added under the same tags.
        restore.commitNow();
        tabs = (RadioGroup) findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(this);
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        int current = intent.getIntExtra("current", 0);
        // RadioGroup.check on the id that is already checked fires no change callback, so the
        // listener is called directly to make sure that tab's fragment is shown.
        if (tabs.getCheckedRadioButtonId() == TAB_IDS[current]) {
            onCheckedChanged(tabs, TAB_IDS[current]);
        } else {
            tabs.check(TAB_IDS[current]);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // The fragment already shown is skipped, so repeated calls for the same tab change
            // nothing.
            if (TAB_IDS[i] == checkedId && fragments[i] != shown) {
                FragmentTransaction transaction = frag_manager.beginTransaction();
                if (shown != null) transaction.hide(shown);
                if (fragments[i].isAdded()) transaction.show(fragments[i]);
                else transaction.add(R.id.home_content, fragments[i], "tab" + i);
                transaction.commit();
                shown = fragments[i];
            }
        }
    }
}
