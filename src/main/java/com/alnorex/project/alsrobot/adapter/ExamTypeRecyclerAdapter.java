package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.TestClassify;

/**
 * Exam subject list of the online test filter. The adapter itself is the click listener for every
 * row and gets the position from the row's tag.
 */
public class ExamTypeRecyclerAdapter extends ItemClickRecyclerAdapter<TestClassify> {

    public ExamTypeRecyclerAdapter(Context context) {
        super(context, R.layout.item_select_classify_pop);
    }

    @Override
    protected RecyclerView.ViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, TestClassify item) {
        ((ViewHolder) holder).title.setText(item.getTitle());
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }
}
