/*
 * A banner that wraps a ViewPager fed by a LoopPagerAdapter, with an optional row of dots laid
 * over its bottom. A Handler posts playTask, which steps to the next item and reposts itself every
 * delay milliseconds. startPlay always removes any pending post before posting, so at most one is
 * queued. Play runs only while the view is attached and delay is above zero; it pauses while a
 * finger is down and resumes on lift or cancel. Page changes are mapped to real pages for the
 * dots, and dataSetChanged jumps to the adapter's start position.
 */
package com.alnorex.project.alsrobot.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Banner: a ViewPager that turns to the next page every play delay (while it is on screen and not
 * being touched), with an optional row of dots at the bottom showing the current page.
 */
public class RollPagerView extends RelativeLayout {

	private ViewPager mViewPager;
	private LoopPagerAdapter mAdapter;
	private ColorPointHintView mHintView;
	/**
	 * Milliseconds between page turns; zero or less means no auto-play.
	 */
	private int delay = 3000;
	private boolean attached;
	/**
	 * Created on the thread that builds the view, so playTask runs on the UI thread.
	 */
	private Handler handler = new Handler();

	private Runnable playTask = new Runnable() {
		@Override
		public void run() {
			// With fewer than two real pages the task stops reposting itself; play resumes the
			// next time startPlay is called.
			if (mAdapter != null && mAdapter.getRealCount() > 1) {
				// Always forwards. The loop adapter's many positions leave a long way to go, e.g.
				// starting at 3 × 500 = 1500 with three pages.
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				handler.postDelayed(this, delay);
			}
		}
	};

	public RollPagerView(Context context) {
		this(context, null);
	}

	public RollPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mHintView != null && mAdapter != null && mAdapter.getRealCount() > 0) {
					// Maps the pager position to a real page. With three real pages, position 1501
					// lights dot 1.
					mHintView.setCurrent(position % mAdapter.getRealCount());
				}
			}
		});
	}

	public void setPlayDelay(int delay) {
		this.delay = delay;
		// Restarts the timer so the new delay counts from now.
		startPlay();
	}

	public void setAdapter(LoopPagerAdapter adapter) {
		mAdapter = adapter;
		mViewPager.setAdapter(adapter);
		// Jumps to the start position, builds the dots and restarts play.
		dataSetChanged();
	}

	public void setHintView(ColorPointHintView hintView) {
		// The old row is removed so that only one row of dots sits over the pager.
		if (mHintView != null) {
			removeView(mHintView);
		}
		mHintView = hintView;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		hintView.setPadding(0, pad, 0, pad);
		addView(hintView, lp);
		if (mAdapter != null) {
			// If the adapter is set later, its dataSetChanged builds the dots instead.
			hintView.initView(mAdapter.getRealCount());
		}
	}

	/** Called by the adapter when its pages change: back to the first page, dots renewed. */
	void dataSetChanged() {
		if (mAdapter == null) {
			return;
		}
		// false jumps there without a scroll animation.
		mViewPager.setCurrentItem(mAdapter.getStartPosition(), false);
		if (mHintView != null) {
			mHintView.initView(mAdapter.getRealCount());
		}
		startPlay();
	}

	private void startPlay() {
		handler.removeCallbacks(playTask);
		if (attached && delay > 0) {
			handler.postDelayed(playTask, delay);
		}
	}

	private void stopPlay() {
		handler.removeCallbacks(playTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cleared first, so a startPlay called while detached posts nothing.
		attached = false;
		stopPlay();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// A press stops the timer so the page does not turn under the finger; lift or cancel
		// restarts the full delay.
		if (action == MotionEvent.ACTION_DOWN) {
			stopPlay();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startPlay();
		}
		return super.dispatchTouchEvent(ev);
	}
}
