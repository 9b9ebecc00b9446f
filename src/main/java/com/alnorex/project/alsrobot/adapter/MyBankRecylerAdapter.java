package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnorex.project.alsrobot.R;

/**
 * The bound-card list of BankListActivity: the rows of BankRecylerAdapter without their delete
 * button (cards are removed in BankManageActivity).
 */
public class MyBankRecylerAdapter extends BankRecylerAdapter {

    public MyBankRecylerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.bank_delete).setVisibility(View.GONE);
    }

    public interface OnItemClickListener extends OnItemDeleteClickListener {
    }
}
