/*
 * Adapter for the home grid of categories, capped at ten cells. The first nine cells show a
 * category's title and icon and open the search screen filtered by that category. The tenth cell,
 * when there is one, is a fixed "more" cell that opens the full category screen.
 */
package com.alnorex.project.alsrobot.moudle.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.CommonSearchNewActivity;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.moudle.home.activity.ClassifyActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.widget.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class HomePageAllGridListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CommonCategory> gridData;
	private Context mContext;

	public HomePageAllGridListAdapter(Context context, List<CommonCategory> gridData) {
		this.mContext = context;
		this.gridData = gridData;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the backing list and redraws; getCount applies the ten-cell cap again on the new data.
	 */
	public void setDatas(ArrayList<CommonCategory> gridData){
		this.gridData=gridData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null gives 0, ten or more categories give exactly 10 cells, and fewer give one cell per
		// category. With 15 categories, cells 0 to 8 show categories 0 to 8 and cell 9 is "more".
		// With exactly 10, the tenth category is replaced by "more". With 9, no "more" cell
		// appears.
		return gridData == null ? 0 : gridData.size() > 9 ? 10 : gridData.size();
	}

	@Override
	public CommonCategory getItem(int position) {
		return gridData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_page_all_horizontal_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (CustomShapeImageView) convertView.findViewById(R.id.horizon_all_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.horizon_all_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The click listener is set again on every bind because cells are recycled; without this,
		// a reused cell would keep the target of whatever it showed before.
		if (position == 9) {
			viewHolder.name.setText("更多");
			viewHolder.image.setImageResource(R.mipmap.home_more);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, ClassifyActivity.class));
				}
			});
		} else {
			final CommonCategory content = getItem(position);
			viewHolder.name.setText("" + content.getTitle());
			ImageLoaderUtils.displayImage(viewHolder.image, content.getIcon());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
					// The search screen gets a type of "1" together with the category id and
					// title.
					intent.putExtra("TOSEARCHTYPE", "1");
					intent.putExtra("Id", content.getId());
					intent.putExtra("Name", content.getTitle());
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		CustomShapeImageView image;
		TextView name;
	}
}
