package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.CommonCategory;

import java.util.ArrayList;

/**
 * One column of the three-level category popup. Every row has the column's background colour
 * (colorRes); the selected row's text is blue. The column's list can be swapped with setListDatas.
 */
public class OfflineCommonCategoryListAdapter extends CategoryListAdapter {

	private int colorRes;

	public OfflineCommonCategoryListAdapter(Context context, int categoryType, ArrayList<CommonCategory> listDatas, boolean hideAll, int colorRes) {
		super(context, categoryType, listDatas, hideAll);
		this.colorRes = colorRes;
	}

	public void setListDatas(ArrayList<CommonCategory> listDatas) {
		this.listDatas = listDatas == null ? new ArrayList<CommonCategory>() : listDatas;
		notifyDataSetChanged();
	}

	@Override
	protected void bindRow(View row, TextView name, boolean selected) {
		row.setBackgroundColor(mContext.getResources().getColor(colorRes));
		name.setTextColor(mContext.getResources().getColor(selected ? R.color.blue : R.color.list_item_title));
	}
}
