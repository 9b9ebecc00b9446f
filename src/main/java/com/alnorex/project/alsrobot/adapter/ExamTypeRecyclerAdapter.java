package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.TestClassify;

import java.util.ArrayList;

/**
 * Exam subject list of the online test filter. The adapter itself is the click listener for every
 * row and gets the position from the row's tag.
 */
public class ExamTypeRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ArrayList<TestClassify> listDatas = new ArrayList<TestClassify>();
    Context context;

    public ExamTypeRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(ArrayList<TestClassify> list) {
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_classify_pop, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).title.setText(listDatas.get(position).getTitle());
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
