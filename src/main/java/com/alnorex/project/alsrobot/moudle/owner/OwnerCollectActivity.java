/*
 * Builds the 我的收藏 screen as four tabs over a ViewPager. The tabs are two FragmentCollectCourse
 * pages told apart by the strings "1" and "2", an OwnerOfflineCoursesFragment and a
 * FragmentCollectGambit. The tab strip is bound to the pager only after the pager's adapter is
 * set.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.fragment.OwnerOfflineCoursesFragment;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.moudle.owner.collect.FragmentCollectCourse;
import com.alnorex.project.alsrobot.moudle.owner.collect.FragmentCollectGambit;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;

import java.util.ArrayList;

/**
 * 我的收藏：点播、直播（Video&act=getCollectVideoList&type=1|2）、线下课和小组话题。
 */
public class OwnerCollectActivity extends MyFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_vp_f);
		initCenterTitleToolbar(this, true, "我的收藏");
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ViewPager viewPager = (ViewPager) findViewById(R.id.projectPager);
		ArrayList<FragmentBean> fragmenList = new ArrayList<>();
		fragmenList.add(new FragmentBean("点播", new FragmentCollectCourse("1")));
		fragmenList.add(new FragmentBean("直播", new FragmentCollectCourse("2")));
		fragmenList.add(new FragmentBean("线下课", new OwnerOfflineCoursesFragment(1)));
		fragmenList.add(new FragmentBean("话题", new FragmentCollectGambit()));
		tabs.setShouldExpand(true);
		viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
		// A limit of size - 1, here 3, keeps all four pages alive, so switching tabs does not
		// recreate a fragment.
		viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
		// setViewPager reads the pager's adapter for the tab titles, so it must come after
		// setAdapter.
		tabs.setViewPager(viewPager);
	}
}
