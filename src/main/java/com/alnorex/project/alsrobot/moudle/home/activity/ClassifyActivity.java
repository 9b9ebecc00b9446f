/*
 * Screen that gives its MyShowFragmentActivity base, through three overrides, the category
 * fragment from ClassifyFragment.getInstance and a fixed all-subjects title.
 */
package com.alnorex.project.alsrobot.moudle.home.activity;

import com.alnorex.project.alsrobot.fragment.ClassifyFragment;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.my.MyShowFragmentActivity;

public class ClassifyActivity extends MyShowFragmentActivity {
	@Override
	protected int getLayout() {
		return 0;
	}

	@Override
	protected MyFragment_v4 getFragment() {
		return ClassifyFragment.getInstance(this);
	}
	@Override
	protected String getMyTitle() {
		return "全部科目";
	}
}
