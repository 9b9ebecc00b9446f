/*
 * Circular image view that passes the width spec as the height spec too, so an exact width yields
 * the same exact height.
 */
package com.alnorex.project.alsrobot.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Circular ImageView that is always as tall as it is wide.
 */
public class CustomShapeSquareImageView extends CustomShapeImageView {

	public CustomShapeSquareImageView(Context context) {
		super(context);
	}

	public CustomShapeSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomShapeSquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming height spec is ignored entirely.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
