/*
 * Abstract base for list adapters over JSON objects, leaving only getView to subclasses. Data
 * lives either in an ArrayList of JSONObject or in a JSONArray. Whenever the ArrayList is non-null
 * it is used for both count and items, so setting a JSONArray clears it first.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListItemAdapter extends BaseAdapter {

	protected Context mContext;
	protected JSONArray list;
	protected LayoutInflater inflater;
	protected ArrayList<JSONObject> list_data;

	/**
	 * Starts with an empty ArrayList, so the count is 0 until data is set.
	 */
	public ListItemAdapter(Context context) {
		mContext =context;
		inflater =LayoutInflater.from(context);
		list_data = new ArrayList<>();

	}

	public ListItemAdapter(Context context, JSONArray data) {
		mContext = context;
		inflater =LayoutInflater.from(context);
		list = data;
	}

	public ListItemAdapter(Context context, ArrayList<JSONObject> datas) {
		mContext =context;
		inflater =LayoutInflater.from(context);
		list_data = datas;
	}
	
	/**
	 * Empties the old list in place before replacing it, unless it is absent or is the new list.
	 */
	public void setData(ArrayList<JSONObject> datas){
		if (list_data != null && list_data != datas)
			list_data.removeAll(list_data);
		this.list_data = datas; 
	}
	
	/**
	 * Drops list_data so that the count and items come from the given JSONArray.
	 */
	public void setData(JSONArray list){
		this.list_data = null;
		this.list =null;
		this.list = list;
	}

	@Override
	public int getCount() {

		// With neither an ArrayList nor a JSONArray the count is 0; a JSONArray of 3 gives 3.
		return list_data == null ? (list == null ? 0 : list.length())
				: list_data.size();
	}

	@Override
	public Object getItem(int position) {
		Object data = null;
		try {
			// A JSONException from the array side is printed, and null is returned for that
			// position.
			data = list_data == null ? list.get(position) : list_data
					.get(position);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return data;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertview, ViewGroup parent);

}
