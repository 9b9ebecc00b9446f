/*
 * Shows the coupon picker for a course passed as the "course" extra, as two swipeable tabs of
 * BuyCouponFragment built with index 0 and 1. onCreate must find the views before initFragment
 * wires the adapter and tab strip, and setTitle works only after that.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;

import java.util.ArrayList;

/**
 * 购买课程-优惠券界面
 *
 */
public class BuyCouponAvtivity extends MyFragmentActivity {

	private Courses course ;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
	private VPFragmentAdapter vpFragmentAdapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_vp_f);
		initCenterTitleToolbar(this, true,
				"使用优惠券");
		course = (Courses) getIntent().getSerializableExtra("course");
		initView();
		initFragment();
	}

	/**
	 * The page limit is size minus one, 1 here, so both fragments stay alive when switching tabs.
	 */
	private void initFragment() {
		fragmenList.add(new FragmentBean("可用优惠券( )", new BuyCouponFragment(0, course)));
		fragmenList.add(new FragmentBean("不可用优惠券( )", new BuyCouponFragment(1, course)));

		vpFragmentAdapter = new VPFragmentAdapter(getSupportFragmentManager(), fragmenList);

		// 配置
		tabs.setShouldExpand(true);
		// 绑定
		viewPager.setAdapter(vpFragmentAdapter);
		// 防止销毁
		viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
		tabs.setViewPager(viewPager);
	}

	/**
	 * Replaces the title of the tab at index and refreshes both the adapter and the strip so the
	 * new text shows; index must be 0 or 1.
	 */
	public void setTitle(int index, String title) {
		fragmenList.get(index).setTitle(title);
		vpFragmentAdapter.notifyDataSetChanged();
		tabs.notifyDataSetChanged();
	}

	protected void initView() {
		tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		viewPager = (ViewPager)findViewById(R.id.projectPager);
	}
}
