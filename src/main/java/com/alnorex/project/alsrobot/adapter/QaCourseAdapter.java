/*
 * Lists course questions. Each row shows the asker's avatar and name, the question title, the
 * time, an answer count, and the description rendered from HTML, with inline images handled by
 * URLImageParser for that same text view. The backing list is empty by default, can be given at
 * construction, and can be replaced by setData. setData does not redraw the list itself.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.CourseQa;
import com.alnorex.project.alsrobot.moudle.qa.URLImageParser;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class QaCourseAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CourseQa> qa_list;
	
	public QaCourseAdapter(Context context) {
		mContext = context;
		qa_list = new ArrayList<CourseQa>();
	}
	
	public QaCourseAdapter(Context context, ArrayList<CourseQa> data) {
		mContext = context;
		qa_list = data;
	}

	/**
	 * Empties the current list, then points at the given one. The change shows only after
	 * notifyDataSetChanged is called.
	 */
	public void setData(ArrayList<CourseQa> data){
		qa_list.clear();
		qa_list = null;
		qa_list = data;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItem = null;
		if (convertView == null) {

			listItem = new ListItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.qa_course_list, null);
			listItem.image_head = (ImageView) convertView.findViewById(R.id.img_head);
			listItem.title = (TextView) convertView.findViewById(R.id.title);
			listItem.description = (TextView) convertView.findViewById(R.id.content);	
			listItem.name = (TextView) convertView.findViewById(R.id.name);
			listItem.time = (TextView) convertView.findViewById(R.id.time);
			listItem.reply = (TextView) convertView.findViewById(R.id.reply);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItemView) convertView.getTag();
		}

		CourseQa item = qa_list.get(position);
		// A null entry leaves the recycled row's earlier contents in place rather than clearing
		// them.
		if(item != null){

			listItem.title.setText(item.getQst_title());
			// Html.fromHtml turns the markup into styled text. The image getter receives the
			// context and the target view so that pictures can be placed into that view.
			listItem.description.setText(Html.fromHtml(item.getQst_description(), new URLImageParser(mContext,listItem.description), null));
			listItem.time.setText(item.getCtime());
			listItem.name.setText(item.getUname());

			String url = item.getUserface();
			ImageLoaderUtils.displayImage(listItem.image_head,url);

			listItem.reply.setText(item.getQst_comment_count() + "人回答");
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return qa_list.size();
	}

	@Override
	public CourseQa getItem(int position) {
		return qa_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The question's own id is the row id.
		return qa_list.get(position).getId();
	}

	private class ListItemView{
		public ImageView image_head;
		public TextView title;
		public TextView description;
		public TextView name;
		public TextView time;
		public TextView reply;	
	}
}
