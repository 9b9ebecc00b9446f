package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.OfflineSchool;

/**
 * Campus names of the campus filter (offline courses, lecturers). The adapter is the click
 * listener of every row and gets the position from the row's tag.
 */
public class OfflineSchoolRecyclerAdapter extends ItemClickRecyclerAdapter<OfflineSchool> {

    public OfflineSchoolRecyclerAdapter(Context context) {
        super(context, R.layout.live_teacher_list_item);
    }

    @Override
    protected RecyclerView.ViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, OfflineSchool item) {
        ((ViewHolder) holder).name.setText("" + item.getTitle());
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.live_teacher_name);
        }
    }
}
