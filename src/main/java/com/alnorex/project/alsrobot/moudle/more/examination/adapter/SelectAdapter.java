/*
 * Shows the answer options of a single-choice, multi-choice or true/false question as rows and
 * changes the selection when a row is tapped. initView binds each AnswerOptionsItem: its content
 * as HTML with p tags removed, its option label, and a selected or unselected background. Taps
 * change the items' selector flags according to the question type, then notifyDataSetChanged
 * redraws every row. setListViewHeight sizes the ListView so that all rows show at once.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.ExamConfig;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.SelectHolder;
import com.alnorex.project.alsrobot.moudle.qa.URLImageParser;
import com.alnorex.project.alsrobot.my.MyBaseAdapter;
import com.alnorex.project.alsrobot.my.MyHolder;

//操作答案的单 复 判断题适配器
public class SelectAdapter extends MyBaseAdapter {
    /**
     * One of the ExamConfig type strings; decides what a tap does.
     */
    private String type;
    private ListView listview;
    /**
     * When false, rows are disabled and ignore taps.
     */
    private boolean isTest;

    protected SelectAdapter(Context context) {
        super(context);
    }

    public SelectAdapter(Context context, String type, boolean isTest, ListView listview) {
        super(context);
        this.type = type;
        this.isTest = isTest;
        this.listview = listview;
    }

    @Override
    protected void initView(final int i, View view, MyHolder holder) {
        SelectHolder olHolder = (SelectHolder) holder;
        final AnswerOptionsItem bean = (AnswerOptionsItem) getItem(i);
        olHolder.content.setText(bean.getContent());
        // Trims the text, strips p tags and renders the rest as HTML, with URLImageParser handling
        // images; this replaces the plain text set just above.
        olHolder.content.setText(Html.fromHtml(filter_P(bean.getContent().trim()), new URLImageParser(mContext, olHolder.content), null));

        showSelect(bean, olHolder);
        olHolder.select.setText(bean.getSelect());

        view.setFocusable(isTest);
        view.setEnabled(isTest);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Radio and judge share singleSelect, multiselect flips only the tapped item, and
                // completion changes nothing.
                switch (type) {
                    case ExamConfig.RADIO:
                    case ExamConfig.JUDGE:
                        //单选和判断
                        singleSelect(i);
                        break;
                    case ExamConfig.MULTISELECT:
                        //多选
                        ((AnswerOptionsItem) getItem(i)).setSelector(!((AnswerOptionsItem) getItem(i)).isSelector());
                        break;
                    case ExamConfig.COMPLETION:
                        break;
                }

                // Redraws every row so that options cleared by singleSelect update their
                // backgrounds too.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Height is the first row's height times count, plus the divider height times (count − 1). For
     * example, 4 rows of 120 px with 2 px dividers give 480 + 6 = 486. measure(0, 0) passes
     * UNSPECIFIED specs, so the row reports its natural height. Every row is assumed to be as tall
     * as the first. Any exception is printed and leaves the height unchanged.
     */
    public void setListViewHeight() {
        if (listview != null) {
            try {
                //获取listview的adapter
                ListAdapter listAdapter = listview.getAdapter();
                if (listAdapter == null) {
                    return;
                }

                //获取listview的行数
                int count = listAdapter.getCount();
                //获取listview的第一个子view
                View listItem = listAdapter.getView(0, null, listview);
                //计算子view的宽高

                listItem.measure(0, 0);
                //获得子项的高度
                int childItemHeight = listItem.getMeasuredHeight();
                //获取子项间分隔符占用的高度
                int compoundPadding = listview.getDividerHeight() * (count - 1);
                //listview的总高度
                int totleHeight = (childItemHeight * count) + compoundPadding;

                //listview的布局参数
                ViewGroup.LayoutParams params = listview.getLayoutParams();
                params.height = totleHeight;
                listview.setLayoutParams(params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Chooses the selected or unselected background from isSelector.
     */
    private void showSelect(AnswerOptionsItem bean, SelectHolder olHolder) {
        if (type == ExamConfig.JUDGE) {
            if (bean.isSelector()) {
                olHolder.select.setBackgroundResource(R.drawable.exam_select1_y);
            } else {
                olHolder.select.setBackgroundResource(R.drawable.exam_select1_n);
            }
        } else {
            if (bean.isSelector()) {
                olHolder.select.setBackgroundResource(R.drawable.exam_select1_y);
            } else {
                olHolder.select.setBackgroundResource(R.drawable.exam_select1_n);
            }
        }
    }

    private String filter_P(String content) {
        // 去掉 <p ...> 和 </p> 标签（不区分大小写）
        final String regxpForP = "</?[p|P][^>]*>";

        // For example, "<p class=\"a\">Hi</P>" becomes "Hi"; any other markup stays for
        // Html.fromHtml.
        content = content.replaceAll(regxpForP, "");

        return content;
    }

    /**
     * Clears every other item and sets the tapped one; tapping an already selected item clears it
     * and returns early. For example, with item 2 selected, tapping 1 gives false, true, false,
     * false. Tapping 2 again clears 0 and 1 and then 2 before returning, and 3 was already clear.
     */
    private void singleSelect(int i) {
        for (int j = 0; j < getCount(); j++) {
            AnswerOptionsItem b = (AnswerOptionsItem) getItem(j);
            if (i == j) {
                if (b.isSelector()) {
                    ((AnswerOptionsItem) getItem(j)).setSelector(false);
                    return;
                } else {
                    ((AnswerOptionsItem) getItem(j)).setSelector(true);
                }
            } else {
                ((AnswerOptionsItem) getItem(j)).setSelector(false);
            }

        }
    }

    @Override
    protected MyHolder createView(int i) {
        SelectHolder holder = new SelectHolder();
        // Each new row inflates exam_select1, and initView casts the holder back to SelectHolder.
        View view = View.inflate(mContext, R.layout.exam_select1, null);
        holder.setView(view);
        return holder;
    }
}
