package com.alnorex.project.alsrobot.adapter;

import android.content.Context;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.TestClassify;

/**
 * Exam subject list of the online test filter. The adapter itself is the click listener for every
 * row and gets the position from the row's tag.
 */
public class ExamTypeRecyclerAdapter extends TextRecyclerAdapter<TestClassify> {

    public ExamTypeRecyclerAdapter(Context context) {
        super(context, R.layout.item_select_classify_pop, R.id.tv_item_name);
    }

    @Override
    protected CharSequence text(TestClassify item) {
        return item.getTitle();
    }
}
