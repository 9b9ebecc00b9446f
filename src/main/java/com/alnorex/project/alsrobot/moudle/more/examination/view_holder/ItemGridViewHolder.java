/*
 * Grid item holder with no views of its own. It attaches no listeners and ignores clicks.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.view_holder;

import android.view.View;

import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;

public class ItemGridViewHolder extends MBaseViewHolder {

	public ItemGridViewHolder(View view,MBaseFragmentActivity activity) {
		super(view, activity);

	}

	@Override
	public void initListener() {
	}
	@Override
	public void onClick(View v) {
	}

}
