/*
 * Lists top-level categories in a BaseAdapter, each row showing a title above a non-scrolling grid
 * of its sub-categories. categoryType decides the class every item is cast to: 0 MallCategory, 1
 * ArticleLibCategory, any other value CommonCategory. That value and the shared
 * GridOnClickListener pass unchanged to a fresh CategoryListFragmentGridAdapter for each row,
 * which handles the sub-category taps.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.ArticleLibCategory;
import com.alnorex.project.alsrobot.bean.BeanContent;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.bean.MallCategory;
import com.alnorex.project.alsrobot.listener.GridOnClickListener;
import com.alnorex.project.alsrobot.widget.GridViewNoScroll;

import java.util.ArrayList;

public class CategoryFragmentListAdapter extends BaseAdapter{

	private ArrayList<? extends BeanContent> listDatas;
	private LayoutInflater mInflater;
	private int categoryType;
	private Context mContext;
	private GridOnClickListener gocl;

	public CategoryFragmentListAdapter(Context context, int categorytype, ArrayList<? extends BeanContent> listDatas, GridOnClickListener gocl) {
		mContext = context;
		this.gocl = gocl;
		this.categoryType = categorytype;
		// A null list becomes an empty one so getCount returns 0; a non-null list is held by
		// reference, so the caller's later changes show after a refresh.
		if (listDatas == null) {
			this.listDatas = new ArrayList<BeanContent>();
		} else {
			this.listDatas = listDatas;
		}

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are recycled: the holder is stored in the view's tag on first inflate and read
		// back afterwards, avoiding repeated findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mall_category_fragment_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.mall_fragment_category_name);
			viewHolder.grid = (GridViewNoScroll) convertView.findViewById(R.id.mall_category_grid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BeanContent bean = listDatas.get(position);
		// The cast must match categoryType; an item of another class throws ClassCastException.
		if (categoryType == 0) {
			MallCategory mall = (MallCategory) bean;
			viewHolder.name.setText("" + mall.getTitle());
			ArrayList<MallCategory> commonMallThirdListDatas = mall.getSecondMallCategoryList();
			// A new grid adapter is built on every getView, so a grid expanded through its "更多"
			// cell collapses again when its row is redrawn.
			CategoryListFragmentGridAdapter gridAdapter = new CategoryListFragmentGridAdapter(mContext, categoryType, mall, commonMallThirdListDatas, gocl);
			viewHolder.grid.setAdapter(gridAdapter);
		} else if (categoryType == 1) {
			ArticleLibCategory article = (ArticleLibCategory) bean;
			viewHolder.name.setText("" + article.getTitle());
			ArrayList<ArticleLibCategory> commonDocThirdListDatas = article.getSecondDocCategoryList();
			CategoryListFragmentGridAdapter gridAdapter = new CategoryListFragmentGridAdapter(mContext, categoryType, article, commonDocThirdListDatas, gocl);
			viewHolder.grid.setAdapter(gridAdapter);
		} else {
			// Every categoryType other than 0 and 1 lands here, reading sub-categories from
			// getSecondCategory.
			CommonCategory commom = (CommonCategory) bean;
			viewHolder.name.setText("" + commom.getTitle());
			ArrayList<CommonCategory> commonThirdListDatas = commom.getSecondCategory();
			CategoryListFragmentGridAdapter gridAdapter = new CategoryListFragmentGridAdapter(mContext, categoryType, commom, commonThirdListDatas, gocl);
			viewHolder.grid.setAdapter(gridAdapter);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView groupIcon;
		TextView name;
		TextView intro;
		GridViewNoScroll grid;
	}

}
