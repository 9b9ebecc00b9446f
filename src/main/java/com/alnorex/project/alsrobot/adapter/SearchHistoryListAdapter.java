package com.alnorex.project.alsrobot.adapter;

import android.content.Context;

import com.alnorex.project.alsrobot.R;

import java.util.ArrayList;

/**
 * Recent search keywords, one a row. The list is kept by reference.
 */
public class SearchHistoryListAdapter extends TextListAdapter {

	public SearchHistoryListAdapter(Context context, ArrayList<String> datas) {
		super(context, datas, R.layout.home_item_text);
	}

	public void setDatas(ArrayList<String> datas) {
		setData(datas);
	}
}
