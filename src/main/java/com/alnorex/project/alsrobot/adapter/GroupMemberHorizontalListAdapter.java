/*
 * Shows group members as avatar and name cells. Unlike the theme and group adapters, it keeps the
 * caller's list without copying it.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.GroupMember;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 小组成员头像横向列表
 */
public class GroupMemberHorizontalListAdapter extends ListDataAdapter<GroupMember> {
	public GroupMemberHorizontalListAdapter(Context context, ArrayList<GroupMember> listData) {
		// The list is not copied, so changes the caller makes to it show after the next
		// notifyDataSetChanged.
		super(context, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a cell only when no recycled one is given, then fills it from the current
		// member.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_member_item, null);
		}
		GroupMember member = mListData.get(position);
		((TextView) convertView.findViewById(R.id.member_name)).setText(member.getUname());
		ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.member_face), member.getUserface());
		return convertView;
	}
}
