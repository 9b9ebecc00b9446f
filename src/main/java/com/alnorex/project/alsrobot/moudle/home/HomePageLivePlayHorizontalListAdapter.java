/*
 * Adapter for a horizontal row of live-class courses, where each cell shows the start time, title,
 * teacher, sign-up count and cover image. Cells are reused through a tagged ViewHolder. Tapping a
 * cell opens the live-class details screen with that course passed in the "data" extra.
 */
package com.alnorex.project.alsrobot.moudle.home;

import android.annotation.SuppressLint;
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
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.bean.SectionBean;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.widget.RoundAngleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageLivePlayHorizontalListAdapter extends BaseAdapter{
	public Context context;
	private ArrayList<Courses> list;
	private LayoutInflater inflater;
	
	
	/**
	 * Replaces the backing list reference and asks the attached view to redraw.
	 */
	public void setList(ArrayList<Courses> list) {
		this.list = list;
		notifyDataSetChanged();
		
	}

	public HomePageLivePlayHorizontalListAdapter(Context context,ArrayList<Courses> list) {
		this.context=context;
		this.inflater = LayoutInflater.from(this.context);
		this.list=list;
	}
	
	@Override
	public int getCount() {
		// A null list is swapped for an empty one here, so a null given to the constructor or to
		// setList shows zero cells, and later getItem calls still find a list.
		if(list == null){
			list=new ArrayList<Courses>();
		}
		return list.size();
	}
	
	

	@Override
	public Courses getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder {
		TextView title;
		public TextView live_time;
		TextView teacher;
		RoundAngleImageView image;
		TextView home_live_study_number;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView==null){
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_page_liveplay_horizontal_list_item, null);
			vh.live_time=(TextView)convertView.findViewById(R.id.live_time);
			vh.image = (RoundAngleImageView) convertView.findViewById(R.id.home_live_img);
			vh.title = (TextView) convertView.findViewById(R.id.home_live_title);
			vh.teacher = (TextView) convertView.findViewById(R.id.home_live_teacher);
			vh.home_live_study_number = (TextView) convertView.findViewById(R.id.home_live_study_number);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		
		// The course is wrapped in a final one-element list so the click listener below can
		// capture it; each bind makes a new list, so a recycled cell always opens the course it
		// shows now.
		final ArrayList<Courses> list=new ArrayList<>();
		list.add(getItem(position));
		// Only the first section's start date is shown; the else branch clears the text so a
		// reused cell does not keep the previous course's time.
		if(getItem(position).getSections().size()>0) {
			vh.live_time.setText("" + ((SectionBean) getItem(position).getSections().get(0)).getStartDate());
		} else {
			vh.live_time.setText("");
		}
		// Appends a fixed sign-up label to the order count, so 12 becomes "12人报名".
		vh.home_live_study_number.setText(list.get(0).getVideo_order_count() + "人报名");
		vh.title.setText(list.get(0).getVideo_title());
		vh.teacher.setText(getItem(position).getTeacher_name());
		ImageLoaderUtils.displayImage(vh.image, list.get(0).getImg_url());
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ZhiBoDetailsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("data", (Serializable) list.get(0));
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
