/*
 * Displays MyBank entries in a RecyclerView, one row per entry showing the account type with the
 * card end number in brackets, and forwards taps on a row's delete view to one registered
 * listener. Rows are appended by addAll or replaced wholesale by setDatas. The adapter is itself
 * the click handler for every delete view: onBindViewHolder stores the row position in the view's
 * tag, and onClick reads it back and passes it on.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.MyBank;

import java.util.ArrayList;

/**
 * 监听RecyclerView子View的点击事件的适配器
 */
public class BankRecylerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<MyBank> listDatas=new ArrayList<>();
    private Context context;

    public BankRecylerAdapter(Context context) {
        this.context = context;
    }

    public void addAll(ArrayList<MyBank> list) {
        // Size is read before appending so the notified range starts at the old end, e.g. 3 rows
        // plus 2 new ones notifies positions 3 and 4.
        int lastIndex = this.listDatas.size();
        // ArrayList.addAll returns false for an empty list, so no insert is notified then.
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void setDatas(ArrayList<MyBank> list) {
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_manage_list, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // Registered once per created holder; only bank_delete gets a listener, so taps elsewhere
        // on the row are not reported.
        vh.bank_delete.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MyBank myBank = this.listDatas.get(position);
        viewHolder.bank_name.setText(myBank.getAccounttype()+"("+myBank.getCard_info_endnum()+")");
        // Reused holders keep an old tag, so it must be rewritten on every bind or onClick would
        // report the earlier row's position.
        viewHolder.bank_delete.setTag(position);// 没有的画会影响删除click
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return this.listDatas.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are dropped; the int cast relies on the Integer tag written
        // in onBindViewHolder.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView bank_name;
        TextView bank_delete;


        public ViewHolder(View itemView) {
            super(itemView);
            bank_name = itemView.findViewById(R.id.bank_name);
            bank_delete = itemView.findViewById(R.id.bank_delete);
        }
    }
    private OnItemDeleteClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnItemDeleteClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemDeleteClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
