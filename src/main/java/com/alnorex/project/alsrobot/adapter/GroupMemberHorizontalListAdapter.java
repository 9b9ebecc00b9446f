package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.GroupMember;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 小组成员头像横向列表
 */
public class GroupMemberHorizontalListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GroupMember> mListData;

	public GroupMemberHorizontalListAdapter(Context context, ArrayList<GroupMember> listData) {
		this.mContext = context;
		this.mListData = listData;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_member_item, null);
		}
		GroupMember member = mListData.get(position);
		((TextView) convertView.findViewById(R.id.member_name)).setText(member.getUname());
		ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.member_face), member.getUserface());
		return convertView;
	}
}
