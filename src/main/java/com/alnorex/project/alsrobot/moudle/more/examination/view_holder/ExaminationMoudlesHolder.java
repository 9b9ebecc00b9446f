/*
 * Row holder for an examination module entry. It makes the whole row clickable and, on tap, opens
 * MoreOnlineTestActivity carrying the bean bound to this holder.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.view_holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MoreOnlineTestActivity;

public class ExaminationMoudlesHolder extends MBaseViewHolder {

	public TextView title,description;
	public ImageView icon;
	public ExaminationMoudlesHolder(View view,MBaseFragmentActivity activity) {
		super(view, activity);

	}

	@Override
	public void initListener() {
		// The whole row view is the click target, and taps are routed to onClick below.
		view.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Every id falls to the default branch. That branch passes the bound bean under the "bean"
		// extra, and the base startActivity skips the launch when the activity is null.
		switch (v.getId()) {
		default:
			Intent intent = new Intent(activity, MoreOnlineTestActivity.class);
			intent.putExtra("bean", getBean());
			startActivity(intent);
			break;
		}

	}

}
