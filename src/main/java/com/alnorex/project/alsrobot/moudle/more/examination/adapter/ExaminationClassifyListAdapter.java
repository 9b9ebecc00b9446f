/*
 * Lists classification choices for a popup, one TestClassify title per row, on top of
 * MBaseAdapter's initView and showData pair. initView inflates the row and keeps its text view in
 * the holder, and showData writes the title into it.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MBaseBean;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.TestClassify;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.ExaminationClassifyListViewHolder;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.MBaseViewHolder;

/**
 * 选择分类adapter
 */

public class ExaminationClassifyListAdapter extends MBaseAdapter {
    public ExaminationClassifyListAdapter(MBaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected MBaseViewHolder initView(View view) {
        // A new row layout is inflated from the activity each time, and the holder keeps both it
        // and its name field.
        View view1 = View.inflate(mActivity, R.layout.item_select_classify_pop, null);
        ExaminationClassifyListViewHolder holder = new ExaminationClassifyListViewHolder(view1, mActivity);
        holder.tv_item_name = (TextView) view1.findViewById(R.id.tv_item_name);

        return holder;
    }

    @Override
    protected void showData(MBaseViewHolder holder, MBaseBean bean, int position) {
        ExaminationClassifyListViewHolder mHolder = (ExaminationClassifyListViewHolder) holder;
        // The bean must be a TestClassify, or the cast throws ClassCastException.
        mHolder.tv_item_name.setText(((TestClassify) bean).getTitle());
    }
}
