/*
 * Fills a grid with the sub-category titles of one parent category and reports taps through
 * GridOnClickListener with the category id and a title. The cell count is padded up to a multiple
 * of three with blank cells. Collapsed, a list of ten or more shows nine cells, the ninth labelled
 * "更多"; tapping it sets all and refreshes so every item shows. categoryType picks the cast: 0
 * MallCategory, 1 ArticleLibCategory, otherwise CommonCategory.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.ArticleLibCategory;
import com.alnorex.project.alsrobot.bean.BeanContent;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.bean.MallCategory;
import com.alnorex.project.alsrobot.listener.GridOnClickListener;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

/**
 * 分类列表中的网格adapter
 *
 */
public class CategoryListFragmentGridAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<? extends BeanContent> listDatas;
	private int categoryType;
	private boolean all;
	private Context mContext;
	private GridOnClickListener gocl;
	private BeanContent beanContent;

	public CategoryListFragmentGridAdapter(Context context, int categoryType, BeanContent beanContent, ArrayList<? extends BeanContent> listDatas, GridOnClickListener gocl) {
		mContext = context;
		this.gocl = gocl;
		this.categoryType = categoryType;
		this.beanContent = beanContent;
		if (listDatas == null) {
			this.listDatas = new ArrayList<BeanContent>();
		} else {
			this.listDatas = listDatas;
		}
		all = false;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		int datasCount = listDatas.size();
		if (all) {
			// Expanded, the count rounds up to a multiple of 3, e.g. 10 items give (10/3+1)*3 = 12
			// cells, the last 2 blank.
			return datasCount % 3 == 0 ? datasCount : (datasCount / 3 + 1) * 3;
		} else {
			// Collapsed lists under 10 are padded the same way, e.g. 7 items give 9 cells and 2
			// give 3; 10 or more are cut to 9.
			if (datasCount < 10) {
				return datasCount % 3 == 0 ? datasCount : (datasCount / 3 + 1) * 3;
			} else {
				return 9;
			}
		}
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mall_category_fragment_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.third_category_name);
			// The inflated text size is saved in pixels once so cells shrunk for long titles can
			// be restored on reuse.
			viewHolder.nameSize = viewHolder.name.getTextSize();
			viewHolder.itemLay = (LinearLayout) convertView.findViewById(R.id.mall_grid_item_lay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String title = "";
		// Padding cells past the list end get an empty title.
		if (position >= listDatas.size()) {
			title = "";
		} else {
			BeanContent bean = listDatas.get(position);
			if (categoryType == 0) {
				MallCategory mall = (MallCategory) bean;
				title = mall.getTitle();
			} else if (categoryType == 1) {
				ArticleLibCategory article = (ArticleLibCategory) bean;
				title = article.getTitle();
			} else {
				CommonCategory common = (CommonCategory) bean;
				title = common.getTitle();
			}
		}
		// The "更多" label appears only on the ninth cell of a collapsed list of 10 or more items.
		if (listDatas.size() < 10) {
			viewHolder.name.setText("" + title);
		} else {
			if (position == 8) {
				if (all) {
					viewHolder.name.setText("" + title);
				} else {
					viewHolder.name.setText("更多");
				}
			} else {
				viewHolder.name.setText("" + title);
			}
		}
		// The size follows the real title even when the cell shows "更多"; more than 7 counted
		// characters use 11 sp, otherwise the saved pixel size.
		int nameCou = Utils.getChineseCount(title);

		if (nameCou > 7) {
			viewHolder.name.setTextSize(11);
		} else {
			viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.nameSize);
		}
	// A new listener is set on each getView because it captures this call's position; the holder's
	// reused view would otherwise report an old cell.
	convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  if (gocl != null) {
					if (categoryType == 0) {
						// Taps on padding cells are ignored.
						if (position < listDatas.size()) {
							MallCategory mall = (MallCategory) listDatas.get(position);
							// Cells before the ninth always report their category. The ninth
							// reports once expanded or when it is not the "更多" cell; before that a
							// tap on it expands the grid.
							if (position<8) {
								if (position < listDatas.size()) {
									gocl.gridOnClick(mall.getGoods_category_id(), "全部".equals(mall.getTitle()) ? mall.getTitle() : mall.getTitle());
								}
							} else {
								if (all || listDatas.size() < 10) {
									if (position < listDatas.size()) {
										gocl.gridOnClick(mall.getGoods_category_id(),  "全部".equals(mall.getTitle()) ? mall.getTitle() : mall.getTitle());
									}
								} else {
									// Expands in place: getCount then returns the full padded
									// count and the ninth cell shows its own title.
									all = true;
									notifyDataSetChanged();
								}
							}
						}
					} else if (categoryType == 1) {
						if (position < listDatas.size()) {
							ArticleLibCategory article = (ArticleLibCategory) listDatas.get(position);
							if (position<8) {
								if (position < listDatas.size()) {
									gocl.gridOnClick(article.getDoc_category_id(), article.getTitle());
								}
							} else {
								if (all || listDatas.size() < 10) {
									if (position < listDatas.size()) {
										gocl.gridOnClick(article.getDoc_category_id(), article.getTitle());
									}
								} else {
									all = true;
									notifyDataSetChanged();
								}
							}
						}
					} else {
						if (position < listDatas.size()) {
							CommonCategory common = (CommonCategory) listDatas.get(position);
							if (position<8) {
								if (position < listDatas.size()) {
									// A CommonCategory child titled "全部" reports its own id with
									// the parent's title; this cast requires the parent bean to be
									// a CommonCategory.
									gocl.gridOnClick(common.getId(), "全部".equals(common.getTitle())?((CommonCategory) beanContent).getTitle() : common.getTitle());
								}
							} else {
								if (all || listDatas.size() < 10) {
									if (position < listDatas.size()) {
										gocl.gridOnClick(common.getId(), "全部".equals(common.getTitle())?((CommonCategory) beanContent).getTitle() : common.getTitle());
									}
								} else {
									// Same expansion as the other types; each branch keeps its own
									// copy of this logic, so changes must be made in all three.
									all = true;
									notifyDataSetChanged();
								}
							}
						}
					}
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		float nameSize;
		LinearLayout itemLay;
	}
}
