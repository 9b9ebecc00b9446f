/*
 * Lists a group's themes. Each row shows the title prefixed with flags for top, digest and lock,
 * the content, the author and time, and a reply count. Two click targets send the theme to the
 * callback through onTheme, with "1" for reply and "0" for more. Subclasses override onTheme to
 * change what the callback receives.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.GroupTheme;
import com.alnorex.project.alsrobot.listener.ListItemClickInterface;

import java.util.ArrayList;

/**
 * 小组主页的话题列表；"更多"回调类型"0"，"回复"回调类型"1"
 */
public class GroupDetailsThemeListAdapter extends ListDataAdapter<GroupTheme> {
	/**
	 * Protected so that subclasses can call their own themeCallback overload from onTheme.
	 */
	protected ListItemClickInterface mCallback;

	public GroupDetailsThemeListAdapter(Context context, ArrayList<GroupTheme> listData, ListItemClickInterface callback) {
		// 复制一份：调用者之后会清空它自己的列表再重新加载
		super(context, new ArrayList<GroupTheme>(listData));
		this.mCallback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_theme_list_item, null);
		}
		final GroupTheme theme = mListData.get(position);
		// Each flag is added only when its field is exactly "1": top "1", dist "0" and lock "1"
		// give "[置顶][锁定]" before the title.
		String flags = ("1".equals(theme.getTop()) ? "[置顶]" : "") + ("1".equals(theme.getDist()) ? "[精华]" : "")
				+ ("1".equals(theme.getLock()) ? "[锁定]" : "");
		((TextView) convertView.findViewById(R.id.theme_title)).setText(flags + theme.getTitle());
		((TextView) convertView.findViewById(R.id.theme_content)).setText(theme.getContent());
		((TextView) convertView.findViewById(R.id.theme_user)).setText(theme.getUname() + "  " + theme.getCtime());
		TextView reply = (TextView) convertView.findViewById(R.id.theme_reply);
		reply.setText("回复(" + theme.getReplycount() + ")");
		// Listeners are set again on every bind, so a recycled row reports the theme it shows now
		// and not the one it showed before.
		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTheme(theme, "1");
			}
		});
		convertView.findViewById(R.id.theme_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTheme(theme, "0");
			}
		});
		return convertView;
	}

	/** 回调话题的"更多"("0")或"回复"("1") */
	protected void onTheme(GroupTheme theme, String type) {
		mCallback.themeCallback(theme, type);
	}
}
