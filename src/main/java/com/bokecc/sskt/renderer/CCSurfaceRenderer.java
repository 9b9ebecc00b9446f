package com.bokecc.sskt.renderer;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

/**
 * The view a stream (local camera or a remote user) is drawn into.
 */
public class CCSurfaceRenderer extends SurfaceViewRenderer {

    public CCSurfaceRenderer(Context context) {
        super(context);
    }

    public CCSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
