/*
 * Reuses the group-theme rows for collected themes and hands the callback CollectTheme objects
 * instead.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;

import com.alnorex.project.alsrobot.bean.CollectTheme;
import com.alnorex.project.alsrobot.bean.GroupTheme;
import com.alnorex.project.alsrobot.listener.ListItemClickInterface;

import java.util.ArrayList;

/**
 * 我收藏的话题列表：行与小组主页的话题相同，回调收到 CollectTheme
 */
public class CollectThemeListAdapter extends GroupDetailsThemeListAdapter {

	public CollectThemeListAdapter(Context context, ArrayList<CollectTheme> listData, ListItemClickInterface callback) {
		super(context, new ArrayList<GroupTheme>(listData), callback);
	}

	@Override
	protected void onTheme(GroupTheme theme, String type) {
		// The cast holds while every item comes from the CollectTheme list passed to the
		// constructor.
		mCallback.themeCallback((CollectTheme) theme, type);
	}
}
