/*
 * Overrides only the outline hook of RoundAngleImageView, so the picture is clipped to a circle
 * that is rebuilt whenever the view size changes.
 */
package com.alnorex.project.alsrobot.widget;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * ImageView whose picture is drawn inside a circle (avatars, category icons).
 */
public class CustomShapeImageView extends RoundAngleImageView {

	public CustomShapeImageView(Context context) {
		super(context);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void buildPath(Path path, int w, int h) {
		// The circle is centred and fits the shorter side: a 100×80 view gets radius 40 centred at
		// (50, 40).
		path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}
}
