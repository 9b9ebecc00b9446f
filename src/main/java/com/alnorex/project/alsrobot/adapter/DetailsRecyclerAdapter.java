package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Details;

import java.util.ArrayList;

/**
 * 积分、提成或余额明细列表的适配器，监听条目点击
 */
public class DetailsRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<Details> listDatas = new ArrayList<>();
    private Context context;

    public DetailsRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addAll(ArrayList<Details> list) {
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void setDatas(ArrayList<Details> list) {
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Details details = listDatas.get(position);
        viewHolder.note.setText(details.getNote());
        viewHolder.num.setText(details.getNum());
        viewHolder.time.setText(details.getCtime());
        viewHolder.itemView.setTag(position);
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

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView note;
        TextView num;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            note = (TextView) itemView.findViewById(R.id.details_note);
            num = (TextView) itemView.findViewById(R.id.details_num);
            time = (TextView) itemView.findViewById(R.id.details_time);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
