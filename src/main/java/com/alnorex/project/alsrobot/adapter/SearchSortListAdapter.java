package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import java.util.ArrayList;

/**
 * The sort orders of the sort popup, one label a row.
 */
public class SearchSortListAdapter extends BaseAdapter {

	private ArrayList<String> datas;
	private LayoutInflater mInflater;

	public SearchSortListAdapter(Context context, ArrayList<String> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_item_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.home_item_text)).setText(getItem(position));
		return convertView;
	}
}
