/*
 * Builds a modal wait dialog entirely in code: a white horizontal row holding a spinning
 * ProgressBar and one line of text, with no title bar and a window dim chosen by the caller.
 * setContent swaps the text, also while the dialog is showing.
 */
package com.alnorex.project.alsrobot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：转圈加一行提示文字。dimAmount 为背景变暗的程度 (0~1)。
 */
public class SmallDialog extends Dialog {
	private TextView content;

	public SmallDialog(Context context, String text, float dimAmount) {
		super(context);
		// The no-title feature has to be requested before setContentView further down, or the
		// window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 density-independent pixels in real pixels (e.g. 48 px at density 3); used around the
		// row and as the gap between spinner and text.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		content = new TextView(context);
		content.setTextColor(Color.rgb(51, 51, 51));
		content.setPadding(pad, 0, 0, 0);
		content.setText(text);
		layout.addView(content);
		setContentView(layout);
		getWindow().setDimAmount(dimAmount);
	}

	public void setContent(String text) {
		content.setText(text);
	}
}
