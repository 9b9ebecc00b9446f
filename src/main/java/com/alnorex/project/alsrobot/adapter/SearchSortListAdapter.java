package com.alnorex.project.alsrobot.adapter;

import android.content.Context;

import com.alnorex.project.alsrobot.R;

import java.util.ArrayList;

/**
 * The sort orders of the sort popup, one label a row.
 */
public class SearchSortListAdapter extends TextListAdapter {

	public SearchSortListAdapter(Context context, ArrayList<String> datas) {
		super(context, datas, R.layout.home_item_text);
	}
}
