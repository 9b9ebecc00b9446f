/*
 * Lists past exam papers, filling each row from an MExamBean with the paper title, the exams count
 * and the questions count. initView inflates the row and stores the three text views in the
 * holder. showData runs the base showData first and then writes the three values.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MBaseBean;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MExamBean;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.ExaminationListViewHolder;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.MBaseViewHolder;

/**
 * 真题试卷的适配器
 */

public class ExaminationListAdapter extends MBaseAdapter {
    public ExaminationListAdapter(MBaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected MBaseViewHolder initView(View view) {
        View view1 = View.inflate(mActivity, R.layout.item_test_list, null);
        ExaminationListViewHolder holder = new ExaminationListViewHolder(view1, mActivity);
        holder.tv_item_title = (TextView) view1.findViewById(R.id.tv_item_title);
        holder.tv_item_zuoda = (TextView) view1.findViewById(R.id.tv_item_zuoda);
        holder.question_number = (TextView)view1.findViewById(R.id.question_number);
        return holder;
    }

    @Override
    protected void showData(MBaseViewHolder holder, MBaseBean bean, int position) {
        // Base handling runs before the fields are filled.
        super.showData(holder, bean, position);
        ExaminationListViewHolder mHolder = (ExaminationListViewHolder) holder;
        MExamBean mBean = (MExamBean) bean;
        mHolder.tv_item_title.setText(mBean.getExams_paper_title());
        // Prefixing "" turns the count into text, so setText takes a CharSequence instead of
        // treating the int as a string resource id.
        mHolder.tv_item_zuoda.setText("" + mBean.getExams_count());
        mHolder.question_number.setText(""+mBean.getQuestions_count());
    }
}
