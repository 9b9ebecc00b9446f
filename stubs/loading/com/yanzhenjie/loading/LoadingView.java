/*
 * Stand-in for com.yanzhenjie:loading 1.0.2's LoadingView, which Maven Central does not serve (1.0.0 lacks
 * setCircleColors, which recyclerview-swipe 1.1.4 and the app call). It draws three dots in the given colours.
 */
package com.yanzhenjie.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {0xFF2B8DEA, 0xFF1F6FBF, 0xFFFF8A00};

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (24 * context.getResources().getDisplayMetrics().density));
    }

    public void setCircleColors(int color1, int color2, int color3) {
        colors = new int[]{color1, color2, color3};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth() / 8f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            paint.setColor(colors[i]);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * 3 * r, getHeight() / 2f, r, paint);
        }
    }
}
