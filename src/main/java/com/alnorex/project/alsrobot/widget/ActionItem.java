/*
 * Holds a popup menu entry's title and an optional id, which stays null with the one-argument
 * constructor.
 */
package com.alnorex.project.alsrobot.widget;

/**
 * 弹窗菜单的一项：标题和可选的id
 */
public class ActionItem {
	public CharSequence mTitle;
	public Object mId;

	public ActionItem(CharSequence title) {
		this.mTitle = title;
	}

	public ActionItem(CharSequence title, Object id) {
		this.mTitle = title;
		this.mId = id;
	}
}
