/*
 * Base for examination view holders. It keeps the row view, the hosting activity and a bound bean,
 * and is itself the click listener that subclasses attach in initListener.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.view_holder;

import android.content.Intent;
import android.view.View;

import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MBaseBean;

public abstract class MBaseViewHolder implements View.OnClickListener {

	protected MBaseFragmentActivity activity;
	protected View view;
	private MBaseBean bean;

	public MBaseViewHolder(View view,MBaseFragmentActivity activity) {
		this.view = view;
		this.activity = activity;
	}

	public void setBean(MBaseBean bean) {
		this.bean = bean;
	}

	public MBaseBean getBean() {
		return bean;
	}

	public View getView() {
		return view;
	}

	public MBaseFragmentActivity getActivity() {
		return activity;
	}

	public abstract void initListener();

	/**
	 * A null intent or a null activity makes this a no-op instead of throwing.
	 */
	public void startActivity(Intent intent) {
		if (intent != null && activity != null) {
			activity.startActivity(intent);
		}
	}
	
}
