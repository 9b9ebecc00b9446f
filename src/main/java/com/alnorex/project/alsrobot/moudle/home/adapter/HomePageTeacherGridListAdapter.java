/*
 * Adapter for the home row of lecturers, where each cell shows the head image and name. Cells
 * reuse a tagged ViewHolder. Tapping a cell opens the lecturer details screen with the whole
 * Lecturer object in the "teacher" extra.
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
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.moudle.lecturer.LecturerDetailsActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.widget.CustomShapeImageView;

import java.util.List;

public class HomePageTeacherGridListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Lecturer> teacherData;
	private Context mContext;

	public HomePageTeacherGridListAdapter(Context context, List<Lecturer> teacherdata) {
		this.mContext = context;
		this.teacherData = teacherdata;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list reference and redraws; passing null leaves the grid empty, since getCount
	 * returns 0 for null.
	 */
	public void setDatas(List<Lecturer> teacherdata){
		this.teacherData=teacherdata;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return teacherData == null ? 0 : teacherData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns Object, so getView casts the result back to Lecturer.
		return teacherData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_page_teach_horizontal_list_item, null);
			viewHolder=new ViewHolder();
			viewHolder.image= (CustomShapeImageView) convertView.findViewById(R.id.horizon_img);
			viewHolder.name= (TextView) convertView.findViewById(R.id.horizon_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The item is captured as final so the listener below, which is replaced on every bind,
		// opens the lecturer a recycled cell shows now.
		final Lecturer content = (Lecturer) getItem(position);
		ImageLoaderUtils.displayImage(viewHolder.image, content.getHead_img());
		viewHolder.name.setText("" + content.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LecturerDetailsActivity.class);
				intent.putExtra("teacher", content);
				// If a details activity is already in the task, the activities above it are closed
				// instead of another copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		return convertView;

	}
	private class ViewHolder {
		CustomShapeImageView image;
		TextView name;
		TextView intro;
	}
}
