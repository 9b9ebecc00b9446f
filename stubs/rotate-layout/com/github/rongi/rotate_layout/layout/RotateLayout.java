/* Stand-in for rotate-layout (com.github.rongi.rotate_layout, not served here): written from the app's calls. */
package com.github.rongi.rotate_layout.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows its one child turned by a multiple of 90 degrees; at 90 and 270 the child is measured
 * with width and height swapped.
 */
public class RotateLayout extends ViewGroup {

    private int mAngle;

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAngle(int angle) {
        int a = ((angle % 360) + 360) % 360;
        a = (a + 45) / 90 * 90 % 360;
        if (a != mAngle) {
            mAngle = a;
            requestLayout();
            invalidate();
        }
    }

    private boolean swapped() {
        return mAngle == 90 || mAngle == 270;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = child();
        if (child == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (swapped()) {
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec), resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec), resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = child();
        if (child != null) {
            int w = r - l, h = b - t, cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            int left = (w - cw) / 2, top = (h - ch) / 2;
            child.layout(left, top, left + cw, top + ch);
        }
    }

    /**
     * Only the drawing is turned here; touch events reach the child unrotated, unlike the real
     * layout, which maps touch points into the child's rotated coordinates.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(-mAngle, getWidth() / 2f, getHeight() / 2f);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
