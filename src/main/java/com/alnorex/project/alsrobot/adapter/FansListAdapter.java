/*
 * Shows the same rows as AttentionListAdapter and adds no behaviour of its own.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;

/**
 * 我的粉丝列表：行与关注列表相同（头像、昵称、简介、关注状态）。
 */
public class FansListAdapter extends AttentionListAdapter {

	public FansListAdapter(Context context) {
		super(context);
	}
}
