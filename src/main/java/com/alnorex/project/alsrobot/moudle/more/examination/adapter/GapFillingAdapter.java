/*
 * Shows fill-in answer fields, one per AnswerOptionsItem, with an extra leading row at position 0
 * whose ll section is hidden, so data index = list position − 1. select holds the list position of
 * the field last touched and is reset to -1 when new data arrives. Only that field's watcher
 * writes typed text back into its item and reports it to ExamGapFillingInContentListener. isTest
 * decides whether the fields can be edited. isCom picks the gap-filling or input-box layout and
 * whether the option's select label is shown.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.listener.ExamGapFillingInContentListener;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.SelectHolder;
import com.alnorex.project.alsrobot.my.MyBaseAdapter;
import com.alnorex.project.alsrobot.my.MyBean;
import com.alnorex.project.alsrobot.my.MyHolder;

public class GapFillingAdapter extends MyBaseAdapter {
    private boolean isTest;
    /**
     * -1 means no field is selected; any other value is a list position, so 1 or more for real
     * items.
     */
    int select = -1;
    ExamGapFillingInContentListener listener;
    private boolean isCom;
    public GapFillingAdapter(Context context, boolean isTest,boolean isCom) {
        super(context);
        this.isTest = isTest;
        this.isCom = isCom;
    }

    @Override
    public void setData(Object beans) {
        // Cleared before the new data is set, so an index that was touched earlier does not
        // refocus or receive text in the new list.
        setSelect(-1);
        super.setData(beans);
    }

    public void setListener(ExamGapFillingInContentListener listener) {
        this.listener = listener;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    public int getCount() {
        // One extra leading row: 3 items give a count of 4.
        return super.getCount() + 1;
    }

    @Override
    public MyBean getItem(int i) {
        // Shifted by one, so getItem(1) returns the first data item.
        return super.getItem(i - 1);
    }

    @Override
    protected void initView(final int position, View view, MyHolder holder) {
        // Row 0 only hides ll and binds no data.
        if (position == 0) {
            view.findViewById(R.id.ll).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ll).setVisibility(View.VISIBLE);
            SelectHolder olHolder = (SelectHolder) holder;
            AnswerOptionsItem bean = (AnswerOptionsItem) getItem(position);
            if(isCom){
                olHolder.select.setText(bean.getSelect());
            }


            // The watcher is moved to this row before setText fires it. Otherwise a reused row
            // whose old position equals select would write this row's content into the selected
            // item.
            olHolder.myTextWatcher.updatePosition(position);
            olHolder.editText.setText(bean.getContent());
            // The touch listener reads this tag to learn which row was touched.
            olHolder.editText.setTag(position);
            // Outside test mode the fields are shown read-only.
            if (!isTest) {
                olHolder.editText.setFocusable(false);
                olHolder.editText.setEnabled(false);
            } else {
                // After a rebind, the selected field takes focus again with the cursor at the end,
                // and every other field gives up focus.
                if (select == position) {
                    olHolder.editText.requestFocus();
                    olHolder.editText.setSelection(olHolder.editText.getText().length());
                } else {
                    olHolder.editText.clearFocus();
                }
            }

        }
    }

    @Override
    protected MyHolder createView(int position) {
        SelectHolder holder = new SelectHolder();
        View view ;
        if(isCom){
            view = View.inflate(mContext, R.layout.exam_gap_filling, null);
        }else{
            view = View.inflate(mContext, R.layout.exam_input_box, null);

        }
        holder.setView(view);
        // The watcher's position is set when the row is created and updated in initView when the
        // view is reused for another position.
        holder.myTextWatcher = new MyTextWatcher();
        if (holder.myTextWatcher != null)
            holder.myTextWatcher.updatePosition(position);
        holder.editText.addTextChangedListener(holder.myTextWatcher);
        holder.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching a field records its row as select; returning false lets the EditText
                // handle the touch as usual.
                select = (int) v.getTag();
                return false;
            }
        });
        return holder;
    }

    /**
     * Each row holder owns one watcher, whose position follows the row that is currently bound to
     * it.
     */
    public class MyTextWatcher implements TextWatcher {

        private int position;
        public void updatePosition(int position) {
            this.position = position;
        }
        public MyTextWatcher() {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Nothing is stored while no field is selected or while the watcher belongs to row 0.
            // Only the watcher whose position equals select writes the text to the item at select.
            // The listener hears only from that watcher, and it gets select-1, the data index.
            if(select!=-1&&position!=0&&select==position){
                // Example: with select 2, the listener gets index 1, and getItem(2), which is data
                // item 1, stores the text.
                if(listener!=null&&select==position) listener.setContent(select-1,editable.toString());
                ((AnswerOptionsItem)GapFillingAdapter.this.getItem(select)).setContent(editable.toString());
            }
        }
    }
}
