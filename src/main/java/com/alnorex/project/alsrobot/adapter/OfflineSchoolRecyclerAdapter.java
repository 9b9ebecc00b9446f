package com.alnorex.project.alsrobot.adapter;

import android.content.Context;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.OfflineSchool;

/**
 * Campus names of the campus filter (offline courses, lecturers). The adapter is the click
 * listener of every row and gets the position from the row's tag.
 */
public class OfflineSchoolRecyclerAdapter extends TextRecyclerAdapter<OfflineSchool> {

    public OfflineSchoolRecyclerAdapter(Context context) {
        super(context, R.layout.live_teacher_list_item, R.id.live_teacher_name);
    }

    @Override
    protected CharSequence text(OfflineSchool item) {
        return "" + item.getTitle();
    }
}
