/*
 * Binds chat messages to list rows, using one of two row layouts chosen by each message's
 * getMsgType() flag: true gives the left layout and false the right. getItemViewType and
 * getViewTypeCount tell the list that these two layouts exist, so a recycled row is only handed
 * back to a message of the same layout. getView inflates a row once, keeps its views in a
 * ViewHolder tag, and then fills in the name, time, avatar and content on every bind. The content
 * goes through ExpressionUtil with a bracketed-code pattern before it is shown.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.ChatMsg;
import com.alnorex.project.alsrobot.utils.ExpressionUtil;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信对话：对方的消息靠左，我方的消息靠右，表情码显示为表情。
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChatMsg> list = new ArrayList<ChatMsg>();

	public ChatMsgViewAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list object itself, not a copy.
	 */
	public void setList(List<ChatMsg> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChatMsg getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must match the layout choice in getView: true gives type 0 and the left layout, false
		// gives type 1 and the right layout. Without this, a recycled left row could be reused for
		// a right message.
		return list.get(position).getMsgType() ? 0 : 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ChatMsg msg = list.get(position);
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(msg.getMsgType()
					? R.layout.owner_chat_item_left : R.layout.owner_chat_item_right, null);
			holder = new ViewHolder();
			holder.head = (ImageView) view.findViewById(R.id.chat_head);
			holder.name = (TextView) view.findViewById(R.id.chat_name);
			holder.time = (TextView) view.findViewById(R.id.chat_time);
			holder.content = (TextView) view.findViewById(R.id.chat_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(msg.getName());
		holder.time.setText(msg.getTime());
		// A null content becomes "" so that content.length() below is 0 and does not throw.
		String content = msg.getContent() == null ? "" : msg.getContent();
		// The pattern matches a bracketed code of 1 to 11 lowercase letters, an underscore and two
		// digits, for example "[abc_12]".
		holder.content.setText(ExpressionUtil.getExpressionString(mContext, content,
				"\\[[a-z]{1,11}_\\d\\d\\]", content.length()));
		ImageLoaderUtils.displayImage(holder.head, msg.getHead());
		return view;
	}

	private class ViewHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView content;
	}
}
