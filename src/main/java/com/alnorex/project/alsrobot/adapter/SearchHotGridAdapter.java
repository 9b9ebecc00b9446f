/*
 * Builds each hot-keyword grid cell from a HotSearch: the cell layout is inflated once per view,
 * then every bind sets the keyword name and picks its colour from is_color.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.HotSearch;

import java.util.ArrayList;

/**
 * Grid of hot keywords; a keyword whose is_color is "1" is shown in red.
 */
public class SearchHotGridAdapter extends ListDataAdapter<HotSearch> {
	public SearchHotGridAdapter(Context context, ArrayList<HotSearch> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_grid_text, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.home_item_text);
		HotSearch hot = getItem(position);
		name.setText(hot.getSk_name());
		// The colour is set on every bind, not only for red keywords, so a reused cell that last
		// showed a red keyword is reset; any is_color other than "1", null included, gives
		// list_item_title.
		name.setTextColor(mContext.getResources().getColor("1".equals(hot.getIs_color()) ? R.color.red : R.color.list_item_title));
		return convertView;
	}
}
