package com.alnorex.project.alsrobot.adapter;

import android.content.Context;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.LiveTeacher;

/**
 * Lecturer names of the live hall's lecturer filter. The adapter is the click listener of every
 * row and gets the position from the row's tag.
 */
public class LiveTeacherRecyclerAdapter extends TextRecyclerAdapter<LiveTeacher> {

    public LiveTeacherRecyclerAdapter(Context context) {
        super(context, R.layout.live_teacher_list_item, R.id.live_teacher_name);
    }

    @Override
    protected CharSequence text(LiveTeacher item) {
        return "" + item.getName();
    }
}
