package com.alnorex.project.alsrobot.adapter;

import android.content.Context;

import com.alnorex.project.alsrobot.R;

import java.util.ArrayList;

/**
 * Grid of city names (the cities picked before).
 */
public class CitySearchHotGridAdapter extends TextListAdapter {

	public CitySearchHotGridAdapter(Context context, ArrayList<String> datas) {
		super(context, datas, R.layout.home_item_grid_text);
	}
}
