package com.alnorex.project.alsrobot.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter for RollPagerView that loops: with two or more real pages it reports many pages
 * and maps each one onto position % getRealCount(), so the banner can keep turning forwards.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

	private static final int LOOPS = 1000;

	private RollPagerView mViewPager;

	public LoopPagerAdapter(RollPagerView viewPager) {
		this.mViewPager = viewPager;
	}

	/** The view of real page position (0 .. getRealCount()-1). */
	public abstract View getView(ViewGroup container, int position);

	/** The number of real pages. */
	public abstract int getRealCount();

	@Override
	public int getCount() {
		int real = getRealCount();
		return real <= 1 ? real : real * LOOPS;
	}

	/** The pager position to start at: the first real page, half-way through the loop. */
	int getStartPosition() {
		int real = getRealCount();
		return real <= 1 ? 0 : real * (LOOPS / 2);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(container, position % getRealCount());
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		mViewPager.dataSetChanged();
	}
}
