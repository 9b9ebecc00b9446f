package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.ArticleLibCategory;
import com.alnorex.project.alsrobot.bean.BeanContent;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.bean.MallCategory;

import java.util.ArrayList;

/**
 * List of first-level categories (left pane of the category screens). categoryType says the bean
 * class: 0 MallCategory, 1 ArticleLibCategory, otherwise CommonCategory. The selected row is the
 * one whose bean is marked selected (BeanContent.isSelect). With hideAll, a leading "全部" entry is
 * left out of the list, so list row n shows entry n+1.
 */
public class CategoryListAdapter extends BaseAdapter {

	protected Context mContext;
	protected int categoryType;
	protected ArrayList<? extends BeanContent> listDatas;
	private boolean hideAll;
	private LayoutInflater mInflater;

	public CategoryListAdapter(Context context, int categoryType, ArrayList<? extends BeanContent> listDatas, boolean hideAll) {
		this.mContext = context;
		this.categoryType = categoryType;
		this.listDatas = listDatas == null ? new ArrayList<BeanContent>() : listDatas;
		this.hideAll = hideAll;
		mInflater = LayoutInflater.from(context);
	}

	/** Marks the entry at position (an index into the data list) as the only selected one. */
	public void setSelect(int position) {
		for (int i = 0; i < listDatas.size(); i++) {
			listDatas.get(i).setSelect(i == position);
		}
		notifyDataSetChanged();
	}

	private int offset() {
		return hideAll && listDatas.size() > 0 && "全部".equals(getTitle(listDatas.get(0))) ? 1 : 0;
	}

	protected String getTitle(BeanContent bean) {
		if (categoryType == 0) {
			return ((MallCategory) bean).getTitle();
		} else if (categoryType == 1) {
			return ((ArticleLibCategory) bean).getTitle();
		}
		return ((CommonCategory) bean).getTitle();
	}

	@Override
	public int getCount() {
		return listDatas.size() - offset();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position + offset());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_item_category, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.home_category_title);
		BeanContent bean = (BeanContent) getItem(position);
		name.setText(getTitle(bean));
		bindRow(convertView, name, bean.isSelect());
		return convertView;
	}

	/** Selected row: white with blue text; the others grey with dark text. */
	protected void bindRow(View row, TextView name, boolean selected) {
		row.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.white : R.color.common_bg_color));
		name.setTextColor(mContext.getResources().getColor(selected ? R.color.blue : R.color.list_item_title));
	}
}
