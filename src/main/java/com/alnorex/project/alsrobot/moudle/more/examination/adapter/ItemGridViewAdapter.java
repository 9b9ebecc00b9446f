/*
 * Fills a question-number grid. Each cell is one TextView showing the 1-based number, with the
 * gv_item_timor_bg_lan background when the Question_list item's isIs_answer() is true and
 * gv_item_timor_bg_hui when it is false.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MBaseBean;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.Question_list;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.ItemGridViewHolder;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.MBaseViewHolder;

/**
 * 题目展示的适配器
 */

public class ItemGridViewAdapter extends MBaseAdapter {
    public ItemGridViewAdapter(MBaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void showData(MBaseViewHolder holder, MBaseBean bean, int position) {
        super.showData(holder, bean, position);
        ((TextView) holder.getView()).setText(""+(position+1));
        // The item is read again by position and cast to Question_list, so the data must hold that
        // type.
        if(((Question_list)getItem(position)).isIs_answer()) {
            ((TextView) holder.getView()).setBackground(mActivity.getResources().getDrawable(R.drawable.gv_item_timor_bg_lan));
        }else {
            ((TextView) holder.getView()).setBackground(mActivity.getResources().getDrawable(R.drawable.gv_item_timor_bg_hui));
        }
    }

    @Override
    protected MBaseViewHolder initView(View view) {
        // The inflated root is itself the TextView, which is why showData can cast
        // holder.getView() back to TextView.
        TextView tv = (TextView) View.inflate(mActivity, R.layout.item_gv_timor_tv, null);
        return new ItemGridViewHolder(tv, mActivity);
    }
}
