package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.LiveTeacher;

/**
 * Lecturer names of the live hall's lecturer filter. The adapter is the click listener of every
 * row and gets the position from the row's tag.
 */
public class LiveTeacherRecyclerAdapter extends ItemClickRecyclerAdapter<LiveTeacher> {

    public LiveTeacherRecyclerAdapter(Context context) {
        super(context, R.layout.live_teacher_list_item);
    }

    @Override
    protected RecyclerView.ViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, LiveTeacher item) {
        ((ViewHolder) holder).name.setText("" + item.getName());
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.live_teacher_name);
        }
    }
}
