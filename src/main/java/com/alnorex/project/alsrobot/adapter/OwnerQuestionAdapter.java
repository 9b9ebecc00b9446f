/*
 * Shows a user's questions in a list, one row per Qa item, with its description, creation time and
 * an answer-count line such as "3人回答".
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Qa;

import java.util.ArrayList;

public class OwnerQuestionAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Qa> datas = new ArrayList<Qa>();
	
	public OwnerQuestionAdapter(Context context, ArrayList<Qa> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas = datas;
	}

    /**
     * Swaps the backing list without refreshing, so the new items show only once
     * notifyDataSetChanged runs. The old list object is emptied first, which empties it for anyone
     * else holding it too.
     */
    public void setList(ArrayList<Qa> datas){
        this.datas.clear();
        this.datas = datas;
    }
	
	public int getCount() {
		return datas.size();
	}

	public Qa getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		// Ids are row positions, so they do not stay with an item when the data changes.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final Qa qa = datas.get(position);
		OwnerQuestionHolder holder;
		// Only a new row is inflated and its three text views cached in a holder tag; recycled
		// rows reuse them.
		if(view == null) {
			holder = new OwnerQuestionHolder();
			view = mInflater.inflate(R.layout.my_question_list_item, null);
			holder.qa_title = (TextView) view.findViewById(R.id.question_content);
			holder.qa_time = (TextView) view.findViewById(R.id.question_time);
			holder.qa_answer = (TextView) view.findViewById(R.id.answer_num);
			  view.setTag(holder);
			  }else {
				 holder = (OwnerQuestionHolder) view.getTag();
			  }
		
		holder.qa_title.setText(qa.getWd_description());
		holder.qa_time.setText(qa.getCtime());
		holder.qa_answer.setText(qa.getWd_comment_count()+"人回答");
		
		return view;
	}

	public class OwnerQuestionHolder {
		public TextView qa_title;
		public TextView qa_time;
		public TextView qa_answer;
	}

}
