package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters that show the items of one list (none while the list is null).
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> mListData;

	public ListDataAdapter(Context context, ArrayList<T> listData) {
		this.mContext = context;
		this.mListData = listData;
	}

	/** Shows listData instead (none while it is null). */
	public void setData(ArrayList<T> listData) {
		this.mListData = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public T getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
