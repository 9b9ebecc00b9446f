/*
 * Shows the user's courses as three swipeable tabs, 直播, 点播 and 线下课, each backed by a fragment in a
 * ViewPager linked to a sliding tab strip.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.fragment.OwnerOfflineCoursesFragment;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.moudle.zhibo.fragment.OwnerZhiBoFragment;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;

import java.util.ArrayList;

public class OwnerZhiBoAvtivity extends MyFragmentActivity {

	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_vp_f);
		initCenterTitleToolbar(this, true, "我的课程");
		initView();
		initListener();
		initFragment();
	}

	protected void initListener() {

	}

	protected void initView() {
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.projectPager);
	}

	private void initFragment() {
		ArrayList<FragmentBean> fragmenList = new ArrayList<>();
		// One fragment class serves both the 直播 and 点播 tabs, told apart by the boolean flag.
		fragmenList.add(new FragmentBean("直播", new OwnerZhiBoFragment(true)));
		fragmenList.add(new FragmentBean("点播", new OwnerZhiBoFragment(false)));
		fragmenList.add(new FragmentBean("线下课", new OwnerOfflineCoursesFragment(0)));
		// Tabs share the strip's width equally.
		tabs.setShouldExpand(true);
		viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
		// A limit of size-1, here 2, keeps all three fragments alive while swiping.
		viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
		// The strip reads its tabs from the pager's adapter, so it is linked only after the
		// adapter is set.
		tabs.setViewPager(viewPager);
	}
}
