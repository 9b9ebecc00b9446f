/*
 * Each added line becomes a TextView placed in the next of four rows and slid across the view,
 * then removed.
 */
package com.bokecc.dwlivedemo_new.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The barrage over the video: each text added flies from right to left once and goes. */
public class BarrageLayout extends RelativeLayout {

    private static final int LINES = 4;
    private int nextLine;

    public BarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addNewInfo(String info) {
        final TextView text = new TextView(getContext());
        text.setText(info);
        text.setTextColor(Color.WHITE);
        text.setSingleLine(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rows take turns: with a height of 400, texts one to four land at top 0, 100, 200 and
        // 300, and the fifth reuses row 0.
        params.topMargin = (nextLine++ % LINES) * getHeight() / LINES;
        addView(text, params);
        text.setTranslationX(getWidth());
        // The text starts one width beyond the right edge and ends one width past the left over
        // 8000 ms; the end action removes it so finished texts don't pile up.
        text.animate().translationX(-getWidth()).setDuration(8000).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(text);
            }
        });
    }
}
