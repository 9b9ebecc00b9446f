/*
 * Renders ranking rows in a RecyclerView. Each row shows the rank, a round avatar loaded by Glide,
 * the user name, the answer time built from a count of seconds, and the score.
 * notifyDataSetChanged(list) replaces the backing list and refreshes the rows.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.ExamRankUser;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ExamUserRankRecyclerAdapter extends RecyclerView.Adapter {

    Context context;
    private ArrayList<ExamRankUser> listDatas = new ArrayList<>();

    public ExamUserRankRecyclerAdapter(Context context) {
        this.context = context;

    }


    public void notifyDataSetChanged(ArrayList<ExamRankUser> dataList) {
        this.listDatas = dataList;
        super.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_rank, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ExamRankUser exam = listDatas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.exam_rank.setText(exam.getRank_nomber());
        // Glide crops the avatar to a circle and shows R.mipmap.techer while loading and when
        // loading fails.
        Glide.with(context).load(exam.getUserface())
                .bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.mipmap.techer)
                .error(R.mipmap.techer)
                .into(viewHolder.exam_photo);

        viewHolder.exam_name.setText(exam.getUsername());
        String time = "";
        // The value is split with divisors 3600 and 60. Example: 3725 gives "1:2′5″", 125 gives
        // "2′5″" and 45 gives "45″". Minutes and seconds are not zero-padded, so 3605 gives
        // "1:0′5″".
        int totalTime = exam.getAnser_time();
        if (totalTime >= 3600) {
            int hour = totalTime / 3600;
            int minute = (totalTime % 3600) / 60;
            int second = totalTime % 60;
            time = hour + ":" + minute + "′" + second + "″";
        } else if (totalTime < 3600 && totalTime >= 60) {
            int minute = totalTime / 60;
            int second = totalTime % 60;
            time = minute + "′" + second + "″";
        } else if (totalTime < 60) {
            // Any value below 60, negatives included, takes this branch: -5 shows "-5″".
            time = totalTime + "″";
        }


        viewHolder.exam_time.setText(time);
        viewHolder.exam_score.setText(exam.getScore());

        viewHolder.itemView.setTag(position);

    }


    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView exam_score, exam_rank, exam_time, exam_name;
        ImageView exam_photo;

        public ViewHolder(View itemView) {
            super(itemView);
            exam_rank = (TextView) itemView.findViewById(R.id.exam_rank);
            exam_name = (TextView) itemView.findViewById(R.id.exam_name);
            exam_time = (TextView) itemView.findViewById(R.id.exam_time);
            exam_score = (TextView) itemView.findViewById(R.id.exam_score);
            exam_photo = (ImageView) itemView.findViewById(R.id.exam_photo);
        }
    }
}
