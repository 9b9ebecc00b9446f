/*
 * Shows points, commission or balance entries (note, amount and time) through the shared recycler
 * base. The base inflates each row, sets itself as the row's click listener and tags the row with
 * its position; this class only builds and fills the holder.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Details;

/**
 * 积分、提成或余额明细列表的适配器，监听条目点击
 */
public class DetailsRecyclerAdapter extends ItemClickRecyclerAdapter<Details> {

    public DetailsRecyclerAdapter(Context context) {
        super(context, R.layout.item_details_list);
    }

    @Override
    protected RecyclerView.ViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, Details item) {
        // The cast holds because every holder is created by newHolder below.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.note.setText(item.getNote());
        viewHolder.num.setText(item.getNum());
        viewHolder.time.setText(item.getCtime());
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView note;
        TextView num;
        TextView time;

        /**
         * Looks up the three text views once per row; bind then only sets their text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            note = (TextView) itemView.findViewById(R.id.details_note);
            num = (TextView) itemView.findViewById(R.id.details_num);
            time = (TextView) itemView.findViewById(R.id.details_time);
        }
    }
}
