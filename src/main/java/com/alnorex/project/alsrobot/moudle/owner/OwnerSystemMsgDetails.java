/*
 * Shows one system message by reading the SystemMsg parcelable stored under data by OwnerSystemMsg
 * and filling the content and time fields, with a fixed title and a back label that finishes the
 * activity.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.SystemMsg;
import com.alnorex.project.alsrobot.my.MyActivity;

public class OwnerSystemMsgDetails extends MyActivity {
	private TextView title_back;
	private TextView title_name;
	private static final String TITLE_NAME = "系统消息";
	private TextView msg_contents;
	private TextView msg_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_system_msg_details);
		title_back = (TextView) findViewById(R.id.title_back);
		title_name = (TextView) findViewById(R.id.title_name);
		msg_contents = (TextView) findViewById(R.id.msg_contents);
		msg_time = (TextView) findViewById(R.id.msg_time);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_name.setText(TITLE_NAME);

		// Needs the data extra, which the list screen sets on each item tap.
		SystemMsg msg = getIntent().getParcelableExtra("data");
		String content = msg.getContents();
		String time = msg.getTime();
		msg_contents.setText(content);
		msg_time.setText(time);
	}
}
