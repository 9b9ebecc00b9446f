/*
 * Lists the groups of one category, each with its logo, name, member count and post count. The
 * list is copied at construction, and the row's "more" control is hidden once, when the row is
 * inflated.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Group;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 小组分类下的小组列表
 */
public class GroupFragmentListAdapter extends ListDataAdapter<Group> {
	public GroupFragmentListAdapter(Context context, ArrayList<Group> listData, String categoryName) {
		// 复制一份：调用者之后会清空它自己的列表再重新加载
		super(context, new ArrayList<Group>(listData));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.owner_group_list, null);
			// Hidden only at inflation; this still covers recycled rows because every row is
			// inflated here and nothing makes the control visible again.
			convertView.findViewById(R.id.more).setVisibility(View.GONE);
		}
		Group group = mListData.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(group.getName());
		((TextView) convertView.findViewById(R.id.member_count)).setText("成员:" + group.getMemberCount());
		((TextView) convertView.findViewById(R.id.thread_count)).setText("帖子:" + group.getThreadCount());
		// Loads the group logo into the row's image view through the shared image loader.
		ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.group_img), group.getGroup_logo_url());
		return convertView;
	}
}
