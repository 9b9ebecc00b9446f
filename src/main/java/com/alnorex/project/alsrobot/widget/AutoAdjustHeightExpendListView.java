/*
 * Measures the ExpandableListView with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest
 * size a MeasureSpec can hold, so every group and child is laid out at full height.
 */
package com.alnorex.project.alsrobot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 高度随内容展开的 ExpandableListView，可放在 ScrollView 中。
 */
public class AutoAdjustHeightExpendListView extends ExpandableListView {

	public AutoAdjustHeightExpendListView(Context context) {
		super(context);
	}

	public AutoAdjustHeightExpendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
