/*
 * Binds a list of CollectExam items into RecyclerView rows, each showing the paper content
 * rendered from HTML and a formatted time, and passes row clicks to an optional
 * OnItemClickListener. notifyDataSetChanged(list) replaces the backing list and refreshes the
 * view. onBindViewHolder stores each row's position as the item view's tag, and onClick reads that
 * tag back to report which row was tapped. The adapter itself is the click listener of every row
 * view made in onCreateViewHolder.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.CollectExam;
import com.alnorex.project.alsrobot.utils.TimeUtils;

import java.util.ArrayList;

public class CollectExamRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    Context context;
    private ArrayList<CollectExam> listDatas = new ArrayList<>();

    public CollectExamRecyclerAdapter(Context context) {
        super();
        this.context = context;
    }


    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list show
     * up on the next bind.
     */
    public void notifyDataSetChanged(ArrayList<CollectExam> dataList) {
        this.listDatas = dataList;
        super.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_exam_swip, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The adapter is the click listener for every row, so the tag set in onBindViewHolder is
        // the only way onClick learns the position.
        view.setOnClickListener(this);

        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CollectExam exam = listDatas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(Html.fromHtml(exam.getPaper_info().getContent()));
        // Appending "000" to the decimal string multiplies the value by 1000, e.g. 1500000000
        // becomes "1500000000000", before TimeUtils.stampToDate formats it with TIME8.
        viewHolder.time.setText(TimeUtils.stampToDate(exam.getCtime() + "000", TimeUtils.TIME8));

        // The tag has to be set on every bind because row views are reused; onClick casts it
        // straight to int.
        viewHolder.itemView.setTag(position);

    }


    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until setOnItemClickListener has been called.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 1.自定义我的Item点击监听器
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * 2. 设置获取RecyclerView点击事件监听器的方法
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            // The title text lives in the view whose id is position.
            title = (TextView) itemView.findViewById(R.id.position);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
