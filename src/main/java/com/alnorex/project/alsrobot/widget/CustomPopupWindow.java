/*
 * Inflates a menu layout into a full-width, content-high popup and gives the views listed in ids
 * one shared click listener. findViewById looks inside that inflated layout, not in the window's
 * own hierarchy.
 */
package com.alnorex.project.alsrobot.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 底部弹出的菜单窗口：加载布局，给ids中的控件设置点击监听
 */
public class CustomPopupWindow extends PopupWindow {
	private View mMenuView;

	public CustomPopupWindow(Context context, int layout, int[] ids, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(layout, null);
		for (int i = 0; i < ids.length; i++) {
			View v = mMenuView.findViewById(ids[i]);
			// Ids that are not in the layout are skipped rather than failing.
			if (v != null) {
				v.setOnClickListener(itemsOnClick);
			}
		}
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key and touch input while it is shown.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x50000000));
	}

	public View findViewById(int id) {
		return mMenuView.findViewById(id);
	}
}
