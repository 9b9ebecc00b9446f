/*
 * Draws the 26 letters in equal vertical cells and keeps the cell under the finger in choose,
 * which highlights that letter. The listener hears each new letter once, not on every move event.
 * Lifting or cancelling clears the highlight.
 */
package com.alnorex.project.alsrobot.moudle.home.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A–Z index bar. Touching or dragging over it reports the letter under the finger.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z"};

	private OnTouchingLetterChangedListener listener;
	/**
	 * Index of the highlighted letter; -1 means none.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets height/26 pixels, e.g. 20px cells in a 520px view.
		float cell = getHeight() / (float) LETTERS.length;
		// The text is 80% of a cell but never larger than 12sp, so tall views keep small letters.
		paint.setTextSize(Math.min(cell * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits 20% of a cell above the cell's bottom; with 20px cells, letter 0
			// is drawn at y = 16.
			canvas.drawText(LETTERS[i], x, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y maps linearly to an index: y = 250 in a 520px view gives 250/520*26 = 12.5, truncated
		// to 12, which is M.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Indexes outside 0–25, from drags beyond the view, are skipped, as is a repeat of
				// the current letter.
				if (index != choose && index >= 0 && index < LETTERS.length) {
					choose = index;
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTERS[index]);
					}
					invalidate();
				}
				// Returning true on ACTION_DOWN keeps the following moves and the release coming
				// to this view.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				invalidate();
				return true;
		}
		// Other actions get View's default handling.
		return super.onTouchEvent(event);
	}
}
