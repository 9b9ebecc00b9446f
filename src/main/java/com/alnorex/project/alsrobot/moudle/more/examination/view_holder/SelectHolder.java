/*
 * Holder for one option row: a select label, a content text and an editText. It also has a slot
 * for a GapFillingAdapter text watcher.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.view_holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.GapFillingAdapter;
import com.alnorex.project.alsrobot.my.MyHolder;

public class SelectHolder extends MyHolder {
	public TextView select;
	public TextView content;
	public EditText editText;
	/**
	 * setView leaves this null; it stays null until code outside this class assigns it.
	 */
	public GapFillingAdapter.MyTextWatcher myTextWatcher;


	@Override
	public void setView(View convertView) {
		super.setView(convertView);
		select = (TextView) convertView.findViewById(R.id.select);
		content = (TextView) convertView.findViewById(R.id.content);
		editText = (EditText) convertView.findViewById(R.id.editText);
	}

}
