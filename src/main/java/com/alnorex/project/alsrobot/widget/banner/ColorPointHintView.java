package com.alnorex.project.alsrobot.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of round dots under a RollPagerView: the dot of the current page has focusColor, the others
 * normalColor (both colour values, not resource ids).
 */
public class ColorPointHintView extends LinearLayout {

	private int focusColor;
	private int normalColor;
	private int current = -1;

	public ColorPointHintView(Context context, int focusColor, int normalColor) {
		super(context);
		this.focusColor = focusColor;
		this.normalColor = normalColor;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** Shows one dot per page; no dots for a single page. */
	void initView(int length) {
		removeAllViews();
		current = -1;
		if (length <= 1) {
			return;
		}
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < length; i++) {
			View dot = new View(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(normalColor);
			dot.setBackground(shape);
			addView(dot, lp);
		}
		setCurrent(0);
	}

	void setCurrent(int position) {
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		if (current >= 0 && current < getChildCount()) {
			((GradientDrawable) getChildAt(current).getBackground()).setColor(normalColor);
		}
		((GradientDrawable) getChildAt(position).getBackground()).setColor(focusColor);
		current = position;
	}
}
