/*
 * Binds a list of Courses to rows showing the cover, title, price, an enrolment line and an
 * optional trial label, and opens the matching detail screen when a row is tapped. The constructor
 * supplies the list. setData swaps it and addData extends it, and both then call
 * notifyDataSetChanged so the list redraws. Rows are reused through ViewHolder, and each bind
 * fills in the row's text and sets a click listener for the current course.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 讲师的适配器
 */
public class LecturerCourseAdapter extends BaseAdapter {
	
	protected LayoutInflater inflater;
	private ArrayList<Courses> coursesData;
	protected Context mContext;
	
	public LecturerCourseAdapter(Context context, ArrayList<Courses> coursesData)
	{
		this.mContext = context;
		inflater=LayoutInflater.from(context);
		this.coursesData = coursesData;
	}
	
	/**
	 * The previous list object is emptied before the swap, so any other holder of that object sees
	 * it empty. Passing in the very list already held leaves the adapter with nothing to show.
	 */
	public void setData(ArrayList<Courses> data)
	{
		coursesData.clear();
		coursesData = null;
		coursesData = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends in place to the list object given by the constructor or by setData, so that object
	 * grows for every holder of it.
	 */
	public void addData(ArrayList<Courses> data)
	{
		coursesData.addAll(data);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return coursesData.size();
	}
	
	@Override
	public Object getItem(int position) {
		return coursesData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Uses the course's own id as the row id.
		return coursesData.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered, and its child views are
		// cached in the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.courses_list_item_new, null);
			holder=new ViewHolder();
			holder.courses_img = (ImageView) convertView.findViewById(R.id.course_cover);
			holder.course_title = (TextView) convertView.findViewById(R.id.course_title);
			holder.courses_description=(TextView)convertView.findViewById(R.id.course_content);
			holder.course_apply_num = (TextView) convertView.findViewById(R.id.course_apply_num);
			holder.course_price = (TextView) convertView.findViewById(R.id.course_price);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		final Courses coures = coursesData.get(position);
		
		if (null != coures) {
			
			// Type "1" with 12 orders and 8 sections shows "12人在学.共8节", and type "2" shows
			// "12人报名". Any other type leaves whatever text the recycled row held before.
			if (coures.getType().equals("1")) {	
				holder.course_apply_num
						.setText(coures.getVideo_order_count() + "人在学."
								+ "共" + coures.getSection_count() + "节");
				
			} else if (coures.getType().equals("2")) {		
				holder.course_apply_num.setText(coures.getVideo_order_count() + "人报名");	
			}
			
			// The trial label is hidden only when is_tlimit is 0. Any other value shows "试听".
			if (coures.getIs_tlimit() == 0) {
				holder.courses_description.setVisibility(View.GONE);
			} else {
				holder.courses_description.setVisibility(View.VISIBLE);
				holder.courses_description.setText("试听");
			}	
			// The price is shown as-is after the yuan sign, so 99 becomes "¥99".
			holder.course_price.setText( "¥" + coures.getPrice() );	
			holder.course_title.setText(coures.getVideo_title());
			ImageLoaderUtils.displayImage(holder.courses_img,coures.getImg_url());

			// 每一个item的点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A type other than "1" or "2" leaves the intent null, so the tap starts
					// nothing.
					Intent intent = null;
					// 1 录播 2 直播
					if (coures.getType().equals("1")) {
						intent = new Intent(mContext, CoursesDetailsActivity.class);
					} else if (coures.getType().equals("2")) {
						intent = new Intent(mContext, ZhiBoDetailsActivity.class);
					}
					if(intent!=null){
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", coures);
						intent.putExtras(bundle);
						// NEW_TASK lets startActivity work even when mContext is not an Activity.
						// EXCLUDE_FROM_RECENTS keeps the detail task out of the recents list.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						mContext.startActivity(intent);
					}
				}
			});
		}
		
		return convertView;
	}
	
	private final class ViewHolder{
		ImageView courses_img;
		TextView course_title;
		RatingBar grade;
		TextView courses_description; 
		public TextView course_apply_num;
		public TextView course_price;
	}
	
}
