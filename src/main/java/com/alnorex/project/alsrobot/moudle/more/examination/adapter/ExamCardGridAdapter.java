/*
 * Fills answer-card grid cells, one per Pager, each labeled with a 1-based number and colored blue
 * if the question has an answer and gray if not. For "essays" and "completion" questions, an
 * option with non-empty content counts as answered. For every other type key, an option with
 * isSelector() true counts as answered.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.content.Context;
import android.view.View;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.Pager;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.ExamCardGridHolder;
import com.alnorex.project.alsrobot.my.MyBaseAdapter;
import com.alnorex.project.alsrobot.my.MyHolder;

import java.util.ArrayList;

public class ExamCardGridAdapter extends MyBaseAdapter {


    public ExamCardGridAdapter(Context context) {
        super(context);
    }


    @Override
    protected void initView(int position, View view, MyHolder holder) {
        ExamCardGridHolder olHolder =(ExamCardGridHolder) holder;
        Pager bean = (Pager) getItem(position);
        // The label is 1-based: position 0 shows "1".
        olHolder.num.setText(""+(position+1));
        ArrayList<AnswerOptionsItem> list = bean.getAnswer_options();
        // Each option that is not answered sets gray, and the first answered one sets blue.
        // Example: completion options ["", "x"] set gray, then blue. An empty option list sets no
        // background at all.
        for (int i = 0; i < list.size(); i++) {
            switch (bean.getType_info().getQuestion_type_key()){
                case "essays":
                case "completion":
                    if(list.get(i).getContent()!=null&&!list.get(i).getContent().isEmpty()){
                        olHolder.num.setBackgroundResource(R.drawable.exam_card_grid_blue);
                        // Returning here stops the loop so a later unanswered option cannot turn
                        // the cell back to gray.
                        return;
                    }else{
                        olHolder.num.setBackgroundResource(R.drawable.exam_card_grid_gray);
                    }
                    break;
                default:
                    if(list.get(i).isSelector()){
                        olHolder.num.setBackgroundResource(R.drawable.exam_card_grid_blue);
                        return;
                    }else{
                        olHolder.num.setBackgroundResource(R.drawable.exam_card_grid_gray);
                    }

                    break;
            }
        }
    }

    @Override
    protected MyHolder createView(int position) {
        ExamCardGridHolder holder = new ExamCardGridHolder();
        View view = View.inflate(mContext, R.layout.exam_card_grid_item, null);
        holder.setView(view);
        return holder;
    }
}
