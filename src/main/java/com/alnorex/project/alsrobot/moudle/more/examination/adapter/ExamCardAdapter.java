/*
 * Builds answer-card sections with MyBaseAdapter, one row per Options_type: each row shows the
 * question type title and hands that type's questions to a nested grid adapter. createView
 * inflates the row and its ExamCardHolder, and initView fills it. A tap on a grid cell goes to
 * ExamCardSelectListener as the section position plus the cell position.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.listener.ExamCardSelectListener;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.Options_type;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.ExamCardHolder;
import com.alnorex.project.alsrobot.my.MyBaseAdapter;
import com.alnorex.project.alsrobot.my.MyHolder;

public class ExamCardAdapter extends MyBaseAdapter {

    private ExamCardSelectListener listener;

    public void setListener(ExamCardSelectListener listener) {
        this.listener = listener;
    }

    public ExamCardAdapter(Context context) {
        super(context);
    }


    @Override
    protected void initView(final int position, View view, MyHolder holder) {
        Options_type bean = (Options_type) getItem(position);
        ExamCardHolder olHolder = (ExamCardHolder) holder;
        olHolder.question_type.setText(bean.getType_info().getQuestion_type_title());
        olHolder.adapter.setData(bean.getOptions_questions_data());
        // A new grid listener is set on every bind, so the section position it captures matches
        // the item now bound to this reused row.
        olHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Without a listener, taps on the grid do nothing.
                if (listener != null) {
                    listener.selectListener(position, itemPosition);
                }
            }


        });
    }

    @Override
    protected MyHolder createView(int position) {
        // The holder gets the context first, and the inflated layout is then attached through
        // setView.
        ExamCardHolder holder = new ExamCardHolder(mContext);
        View view = View.inflate(mContext, R.layout.exam_card_item, null);
        holder.setView(view);
        return holder;
    }
}
