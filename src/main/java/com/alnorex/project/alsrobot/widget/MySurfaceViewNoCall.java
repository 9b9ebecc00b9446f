/*
 * Adds nothing to SurfaceView; both constructors pass straight through, giving layouts a named
 * surface class.
 */
package com.alnorex.project.alsrobot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 相机预览用的 SurfaceView (FaceRecognitionActivity 在其 holder 上加回调)。
 */
public class MySurfaceViewNoCall extends SurfaceView {

	public MySurfaceViewNoCall(Context context) {
		super(context);
	}

	public MySurfaceViewNoCall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
