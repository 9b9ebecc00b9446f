/*
 * Fills a grid with up to three course cells, each showing a cover image, title and price, and
 * opens a detail screen when a cell is tapped. The caller supplies the list and can chain setSid
 * so the opened screen receives that value. setCourses and setData both replace the list and
 * redraw the grid.
 */
package com.alnorex.project.alsrobot.moudle.organ.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.widget.RoundAngleImageView;

import java.util.ArrayList;

public class OrgaClassGridAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Courses> courses;

	/**
	 * Passed unchanged to the detail screen under the key "sid"; it stays empty unless setSid is
	 * called before a tap.
	 */
	private String sid = "";

	public OrgaClassGridAdapter(Context context,ArrayList<Courses> pData){
		mContext = context;
		courses = pData;
		mInflater = LayoutInflater.from(context);
	}

	public OrgaClassGridAdapter setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public void setCourses(ArrayList<Courses> courses) {
		this.courses = courses;
		notifyDataSetChanged();
	}

	public ArrayList<Courses> getCourses() {
		return courses;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one so later calls never see null; the count is
		// capped, so a list of five courses shows only positions 0 to 2.
		if (courses == null)
		{
			courses = new ArrayList<Courses>();
		}
		return courses.size()<=3?courses.size():3;
	}

	@Override
	public Courses getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.organ_class_grid_item, null); 
			viewHolder = new ViewHolder();
			viewHolder.groupIcon = (RoundAngleImageView) convertView.findViewById(R.id.organ_class_headimg);
			viewHolder.title = (TextView) convertView.findViewById(R.id.organ_class_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.organ_class_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		System.out.println("UUU KDKDKKLFLDFKJFDLKDF DKFJADKFJ ");
		final Courses course = getItem(position);
		ImageLoaderUtils.displayImage(viewHolder.groupIcon, course.getImg_url());
		viewHolder.title.setText(course.getVideo_title());
		// A price of exactly 0 shows the free label in green; any other value is shown in red
		// after the yuan sign.
		if(course.getPrice() == 0){
			viewHolder.price.setText("免费");
			viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.green));
		}else{
			viewHolder.price.setText("￥" + course.getPrice());
			viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.red));
		}

		// The listener is set again on every bind because it captures this position's course, and
		// a recycled row must open the course it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Type "1" opens the course detail screen and type "2" the live detail screen; the
				// course travels serialized under "data".
				if (course.getType().equals("1")){
					intent = new Intent(mContext, CoursesDetailsActivity.class);
				}else if (course.getType().equals("2")){
					intent = new Intent(mContext, ZhiBoDetailsActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", course);
				bundle.putString("sid",sid);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	private class ViewHolder { 
		RoundAngleImageView groupIcon; 
		TextView title; 
		TextView price; 
	}

	public void setData(ArrayList<Courses> data) {
		this.courses = data;
		notifyDataSetChanged();
	}

}
