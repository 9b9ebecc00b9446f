/*
 * Holds one exam card section: a question_type label and a GridView bound to its own
 * ExamCardGridAdapter. The context from the constructor is what setView uses to build that
 * adapter.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.view_holder;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.ExamCardGridAdapter;
import com.alnorex.project.alsrobot.my.MyHolder;

public class ExamCardHolder extends MyHolder {
	public TextView question_type;
	public GridView grid;
	public ExamCardGridAdapter adapter;

	public ExamCardHolder(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void setView(View convertView) {
		super.setView(convertView);
		question_type = (TextView) convertView.findViewById(R.id.question_type);
		grid = (GridView) convertView.findViewById(R.id.grid);
		// A new adapter is created on each setView call, so no two holders share one grid adapter.
		adapter = new ExamCardGridAdapter(mContext);
		grid.setAdapter(adapter);

	}

}
