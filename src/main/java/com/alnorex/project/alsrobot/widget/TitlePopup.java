/*
 * A drop-down menu: a white, focusable PopupWindow holding a ListView whose adapter reads the
 * public mActionItems list. addAction appends an item and refreshes the list, and show anchors the
 * popup below a view. A tap closes the popup and then hands the tapped item and its index to the
 * listener given to setItemOnClickListener.
 */
package com.alnorex.project.alsrobot.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 标题栏弹窗：一列ActionItem，点击一项后关闭并回调
 */
public class TitlePopup extends PopupWindow {
	/**
	 * Read directly by the adapter; items added here without addAction appear only once the
	 * adapter is told of the change.
	 */
	public ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private Context mContext;
	private OnItemOnClickListener mItemOnClickListener;
	private BaseAdapter mAdapter;

	public TitlePopup(Context context, int width, int height, int type) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		// Focusable and outside-touchable, together with the background set below, so that a touch
		// outside the popup or the back key closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		ListView listView = new ListView(context);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mActionItems.size();
			}

			@Override
			public Object getItem(int position) {
				return mActionItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Every row this adapter makes is a TextView, so a recycled row can be cast back.
				// Only a new row gets its colour, size and padding (raw pixels, not dp).
				TextView tv = (TextView) convertView;
				if (tv == null) {
					tv = new TextView(mContext);
					tv.setTextColor(Color.BLACK);
					tv.setTextSize(16);
					tv.setPadding(40, 24, 40, 24);
				}
				tv.setText(mActionItems.get(position).mTitle);
				return tv;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed before the callback, so the listener runs with the popup already
				// closed.
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
		setContentView(listView);
	}

	public void addAction(ActionItem action) {
		// Null actions are dropped, so list indices always match the rows shown.
		if (action != null) {
			mActionItems.add(action);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void show(View view) {
		showAsDropDown(view);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
