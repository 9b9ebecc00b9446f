/*
 * Lists lecturers, each row showing an avatar, name, course count and intro. Rows are inflated
 * once and reused through a holder kept in the view tag, and getCount, getItem and getView all
 * read the same list given to the constructor.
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
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class LecturerSearchListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Lecturer> list;
	public LecturerSearchListAdapter(Context context) {
		mContext = context;
	}
	public LecturerSearchListAdapter(Context context,ArrayList<Lecturer> data) {
		mContext = context;
		list = data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The four child views are looked up only when a row is first inflated; recycled rows take
		// the holder from the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView =	LayoutInflater.from(mContext).inflate(R.layout.lecturer_list_item, null);
			holder.head = (ImageView)convertView.findViewById(R.id.list_item_img);
			holder.name = (TextView)convertView.findViewById(R.id.list_item_title);
			holder.courses = (TextView)convertView.findViewById(R.id.courses_num);
			holder.description = (TextView)convertView.findViewById(R.id.list_item_txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		Lecturer item = list.get(position);
		holder.name.setText(item.getName());
		holder.description.setText(item.getIntro());
		// Appending an empty string turns the course count into text before it is set.
		holder.courses.setText(item.getVideo_count()+"");
			String url = item.getHead_img();
			ImageLoaderUtils.displayImage(holder.head, url);

		return convertView;
	}

	/**
	 * Holds the child views of one row so binding skips repeated lookups.
	 */
	public class ViewHolder {
		ImageView head;//头像
		TextView name;//名字
		TextView description;//描述
		TextView courses;//课程
	}
}
