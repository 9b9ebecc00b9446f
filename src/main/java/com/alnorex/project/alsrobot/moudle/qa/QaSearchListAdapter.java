/*
 * Fills a list view with question rows read straight from a JSONArray of objects, reusing each
 * row's views through a ListItemView holder kept in the view tag. Each row shows the asker's name
 * and avatar, view and reply counts, time and an HTML description. With the Context-only
 * constructor, data stays null until setData is called, and getCount reads it without a check, so
 * data must be set before the list asks for a count.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Qa;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QaSearchListAdapter extends BaseAdapter {

	private ArrayList<Qa> qa_list = new ArrayList<Qa>();

	private Context mContext;

	public QaSearchListAdapter(Context context) {
		mContext = context;
	}

    private JSONArray  data;
	public QaSearchListAdapter(Context mContext, JSONArray  data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw JSONObject at the position, or null if that index cannot be read.
		try {
			return data.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the server's "id" field when present, for example {"id": 42} gives 42; otherwise the
	 * row position stays the id.
	 */
	@Override
	public long getItemId(int position) {
		long id = position;
		try {
			id = data.getJSONObject(position).getInt("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	     return id;
	}

	/**
	 * Replaces the array without notifying the list; callers must call notifyDataSetChanged for
	 * the new rows to show.
	 */
	public void setData(JSONArray  data) {
		this.data = null;
		this.data = data;
	}


	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ListItemView listItemView = null;
		// A row is inflated only when no recycled view is offered; otherwise the holder saved in
		// its tag is reused.
		if (view == null) {
			// 获取list_item布局文件的视图
			listItemView = new ListItemView();
			view = LayoutInflater.from(mContext).inflate(R.layout.qa_list_item_new,null);
			
			listItemView.image_head = (ImageView) view.findViewById(R.id.img_head);
			listItemView.read_count = (TextView) view.findViewById(R.id.reades);
			listItemView.name = (TextView) view.findViewById(R.id.name);
			listItemView.time = (TextView) view.findViewById(R.id.time);
			listItemView.reply = (TextView) view.findViewById(R.id.reply);
			listItemView.content = (TextView) view.findViewById(R.id.content);

			// 设置控件集到view
			view.setTag(listItemView);
		} else {
			listItemView = (ListItemView) view.getTag();
		}
		
		// A missing field falls back to an empty or zero value, so every field of a recycled
		// view is set for this row.
		try {
			JSONObject obj = data.getJSONObject(position);
			
			// A JSON null comes back from optString as the text "null", and it is shown as "0".
			if (obj.optString("uname").equals("null")) {
				listItemView.name.setText("0");
			} else {
				listItemView.name.setText(obj.optString("uname"));
			}
			listItemView.read_count.setText(""+obj.optInt("wd_browse_count"));
			listItemView.time.setText(obj.optString("ctime"));
			String url = obj.optString("userface");
			ImageLoaderUtils.displayImage(listItemView.image_head, url);
			listItemView.reply.setText(""+obj.optInt("wd_comment_count"));
			// The description is parsed as HTML, and its inline images are handed to
			// URLImageParser together with this row's content view.
			listItemView.content.setText(Html.fromHtml(obj.optString("wd_description"), new URLImageParser(mContext, listItemView.content), null));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return view;
	}
	public final class ListItemView { // 自定义控件集合
		public ImageView image_head;
		public TextView read_count;
		public TextView name;
		public TextView time;
		public TextView description;
		public TextView reply;
		public TextView content;
	}
}
