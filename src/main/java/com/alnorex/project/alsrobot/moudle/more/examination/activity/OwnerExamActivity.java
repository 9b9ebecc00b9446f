/*
 * Builds a four-tab exam history screen. initView looks up the tab strip and pager, and initData
 * fills the pager with three ExamFragment pages (modes 1, 2 and 3: practice, exam and wrong-answer
 * records) and a CollectExamFragment for saved questions. initData then binds the strip to the
 * pager.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.fragment.CollectExamFragment;
import com.alnorex.project.alsrobot.moudle.more.examination.fragment.ExamFragment;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;

import java.util.ArrayList;

public class OwnerExamActivity extends MBaseFragmentActivity {


    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    @Override
    protected String getActivityName() {
        return "我的考试";
    }

    @Override
    protected void initView() {
        initCenterTitleToolbar(this, true, getActivityName());
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.projectPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
        fragmenList.add(new FragmentBean("练习记录", new ExamFragment(1)));
        fragmenList.add(new FragmentBean("考试记录", new ExamFragment(2)));
        fragmenList.add(new FragmentBean("错题记录", new ExamFragment(3)));
        fragmenList.add(new FragmentBean("题目收藏", new CollectExamFragment()));
        tabs.setShouldExpand(true);
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With four pages the limit is 3, so every page stays within range of the current one and
        // none is torn down when swiping.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        // The adapter is set first because the tab strip reads the page count and titles from the
        // pager's adapter when it is attached.
        tabs.setViewPager(viewPager);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_exam;
    }

    ExamFragment examFragment;
    ExamFragment exerciseFragment;
    ExamFragment wrongRubricFragment;
    CollectExamFragment collectExamFragment;


}
