/*
 * Fills follow-list rows from a list of Attention items with avatar, name, intro and a label for
 * the follow relation. Rows are reused through a ViewHolder kept in the view's tag, and stateText
 * turns the relation type into its label.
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
import com.alnorex.project.alsrobot.bean.Attention;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注列表：头像、昵称、简介和关注状态。
 */
public class AttentionListAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<Attention> list = new ArrayList<Attention>();

	public AttentionListAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<Attention> list) {
		// Keeps the caller's list itself, not a copy; the rows change only after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Attention getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row caches its child views in a holder stored as its tag. A recycled row reads
		// them back instead of looking them up again.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.owner_attention_list_item, null);
			holder = new ViewHolder();
			holder.user_photo = (ImageView) view.findViewById(R.id.user_photo);
			holder.user_name = (TextView) view.findViewById(R.id.user_name);
			holder.user_intro = (TextView) view.findViewById(R.id.user_intro);
			holder.attention_state = (TextView) view.findViewById(R.id.attention_state);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Attention item = list.get(position);
		holder.user_name.setText(item.getUname());
		// The literal text "null" is shown as an empty intro.
		holder.user_intro.setText("null".equals(item.getIntro()) ? "" : item.getIntro());
		holder.attention_state.setText(stateText(item.getAttentionType()));
		ImageLoaderUtils.displayImage(holder.user_photo, item.getUser_photo());
		return view;
	}

	/**
	 * Mutual follow, followed by me and following me each get a label; any other value, including
	 * null, gives an empty string. The method is protected, so a subclass can override the labels.
	 */
	protected String stateText(Attention.ATTENTION_TYPE type) {
		if (type == Attention.ATTENTION_TYPE.DOUBLE) {
			return "互相关注";
		} else if (type == Attention.ATTENTION_TYPE.SELF) {
			return "已关注";
		} else if (type == Attention.ATTENTION_TYPE.USER) {
			return "关注了我";
		}
		return "";
	}

	protected class ViewHolder {
		ImageView user_photo;
		TextView user_name;
		TextView user_intro;
		TextView attention_state;
	}
}
