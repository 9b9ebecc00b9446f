/*
 * Shows a membership level's courses in grid cells with a cover, title, price and learner count.
 * The shared recycler base inflates the cells and handles the position-tag clicks. The price
 * colour and text depend on whether the course is free.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.MemberCourse;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

/**
 * Courses of one membership level, in a grid. The adapter is the click listener of every cell and
 * gets the position from the cell's tag.
 */
public class MemberCourseRecylerAdapter extends ItemClickRecyclerAdapter<MemberCourse> {

    public MemberCourseRecylerAdapter(Context context) {
        super(context, R.layout.member_course_recycler_item);
    }

    @Override
    protected RecyclerView.ViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, MemberCourse item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText("" + item.getVideo_title());
        // A price of 0 shows "免费" in green.
        if (item.getPrice() == 0) {
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.price.setText("免费");
        } else {
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.home_price_color));
            // Otherwise the yen sign comes before the price, so a price of 99 shows "¥99".
            viewHolder.price.setText("\u00A5" + item.getPrice());
        }
        // For example, 350 orders shows "350人学习".
        viewHolder.count.setText(item.getVideo_order_count() + "人学习");
        ImageLoaderUtils.displayImage(viewHolder.image, item.getCover());
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.member_course_img);
            title = (TextView) itemView.findViewById(R.id.member_course_title);
            price = (TextView) itemView.findViewById(R.id.member_course_price);
            count = (TextView) itemView.findViewById(R.id.member_course_count);
        }
    }
}
