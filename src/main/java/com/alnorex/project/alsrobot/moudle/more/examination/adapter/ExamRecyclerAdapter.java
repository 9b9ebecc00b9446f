/*
 * Shows exam records in RecyclerView rows: the paper title from HTML, either a status or score
 * text or the undown image depending on progress, and the update time. The type given at
 * construction decides what a graded record shows: the wrong-question count for type 3 and the
 * score otherwise. notifyDataSetChanged(list) swaps in a new backing list.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Exam;
import com.alnorex.project.alsrobot.utils.TimeUtils;

import java.util.ArrayList;

public class ExamRecyclerAdapter extends RecyclerView.Adapter {

    Context context;
    private ArrayList<Exam> listDatas = new ArrayList<>();
    /**
     * Only the value 3 is checked; any other value makes graded rows show the score.
     */
    int type;

    public ExamRecyclerAdapter(Context context, int type) {
        this.context = context;
        this.type = type;

    }


    public void notifyDataSetChanged(ArrayList<Exam> dataList) {
        this.listDatas = dataList;
        super.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_swip, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Exam exam = listDatas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(Html.fromHtml(exam.getPaper_info().getExams_paper_title()));
        // Below 100 the text is hidden and the undown image is shown; at 100 or more it is the
        // other way round.
        if (exam.getProgress() < 100) {
            viewHolder.price.setVisibility(View.GONE);
            viewHolder.undown.setVisibility(View.VISIBLE);
        } else {
            viewHolder.price.setVisibility(View.VISIBLE);
            viewHolder.undown.setVisibility(View.GONE);
            // Example: status 1 with type 3 and 4 wrong questions shows "4道错题", and with type 1
            // and score 85 it shows "85分". A status other than 0 or 1 sets no text, so the reused
            // view keeps its earlier text.
            if (exam.getStatus() == 0) {
                viewHolder.price.setText("正在阅卷");
            } else if (exam.getStatus() == 1) {
                if (type == 3) {
                    viewHolder.price.setText(exam.getWrong_count() + "道错题");
                } else {
                    viewHolder.price.setText(exam.getScore() + "分");
                }
            }
        }


        // Appending "000" to the decimal string multiplies the value by 1000 before
        // TimeUtils.stampToDate formats it with TIME8.
        viewHolder.time.setText(TimeUtils.stampToDate(exam.getUpdate_time() + "000", TimeUtils.TIME8));

        viewHolder.itemView.setTag(position);

    }


    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, price;
        TextView time;
        ImageView undown;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.position);
            price = (TextView) itemView.findViewById(R.id.price);
            time = (TextView) itemView.findViewById(R.id.time);
            undown = (ImageView) itemView.findViewById(R.id.undown);
        }
    }
}
