/*
 * Cell holder for the exam card grid. After MyHolder's own setup, it caches the num TextView from
 * the cell view.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.view_holder;

import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyHolder;

public class ExamCardGridHolder extends MyHolder {
	public TextView num;

	@Override
	public void setView(View convertView) {
		super.setView(convertView);
		num = (TextView) convertView.findViewById(R.id.num);
	}
}
