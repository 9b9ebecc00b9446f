package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import java.util.ArrayList;

/**
 * Base of the lists of plain texts: each row is the given layout with its text in home_item_text.
 */
public class TextListAdapter extends ListDataAdapter<String> {
	private int layoutId;

	public TextListAdapter(Context context, ArrayList<String> datas, int layoutId) {
		super(context, datas);
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
		}
		((TextView) convertView.findViewById(R.id.home_item_text)).setText(getItem(position));
		return convertView;
	}
}
