/*
 * Row holder for the examination list. It exposes three text fields, attaches no listeners, and
 * has an empty click handler.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.view_holder;

import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;

public class ExaminationListViewHolder extends MBaseViewHolder {
	public TextView tv_item_title,question_number,tv_item_zuoda;
	public ExaminationListViewHolder(View view, MBaseFragmentActivity activity) {
		super(view, activity);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		
	}

}
