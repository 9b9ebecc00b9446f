/*
 * Abstract base for exam question fragments. It hands the static _Activity to MBaseFragment, and
 * once the root view main exists it looks up ll_jiexi and then runs initView before initListener.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.timor;

import android.content.Context;
import android.view.View;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.Question_list;
import com.alnorex.project.alsrobot.moudle.more.examination.fragment.MBaseFragment;

public abstract class ExminationBaseFragment extends MBaseFragment {

	public ExminationBaseFragment()
	{
		// The static _Activity is read at construction, so it must be assigned before any subclass
		// instance is built.
		super(_Activity);
	}

	protected static MBaseFragmentActivity _Activity;
	public View ll_jiexi;

	@Override
	protected abstract void initData();

	/**
	 * Subclasses fill themselves from one Question_list and interpret the two flags themselves.
	 */
	public abstract void initData(Question_list bean, boolean isTest, boolean comment);

	public Context getmContext() {
		return mContext;
	}

	@Override
	public void init() {
		// When main is still null, ll_jiexi stays null and neither initView nor initListener runs.
		if (main != null) {
			ll_jiexi = main.findViewById(R.id.ll_jiexi);
			initView();
			initListener();
		}
	}
}
