/*
 * Shows notes read straight from a JSONArray. Each row gets the author's avatar and name, the
 * title, the description, the time, and the like and comment counts. getItem wraps an element in a
 * new Note, while getView reads the JSON fields directly. Views are found once per inflated row
 * and kept in a ViewHolder tag.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Note;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 笔记列表 (Home&act=getNoteList 等的 data[])：作者、标题、内容、时间、赞数和评论数。
 */
public class NoteListAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray jsonArray;

	public NoteListAdapter(Context context, JSONArray jsonArray) {
		mContext = context;
		this.jsonArray = jsonArray;
	}

	/**
	 * Only swaps the array reference; this method itself sends no change notification.
	 */
	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	/** 列表数据的请求地址: 列表不用它 */
	public void setUrl(String url) {
	}

	@Override
	public int getCount() {
		// A null array counts as an empty list.
		return jsonArray == null ? 0 : jsonArray.length();
	}

	@Override
	public Note getItem(int position) {
		// Builds a new Note on each call, so two calls for the same position give two separate
		// objects.
		return new Note(jsonArray.optJSONObject(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.owner_note_list_item, null);
			holder = new ViewHolder();
			holder.user_photo = (ImageView) view.findViewById(R.id.user_photo);
			holder.user_name = (TextView) view.findViewById(R.id.user_name);
			holder.note_title = (TextView) view.findViewById(R.id.note_title);
			holder.note_description = (TextView) view.findViewById(R.id.note_description);
			holder.note_time = (TextView) view.findViewById(R.id.note_time);
			holder.note_count = (TextView) view.findViewById(R.id.note_count);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		JSONObject data = jsonArray.optJSONObject(position);
		// When the element is absent or is not a JSON object, the row's views keep whatever text
		// they had before.
		if (data != null) {
			// Uses "username" when that key exists and "uname" otherwise.
			holder.user_name.setText(data.has("username") ? data.optString("username") : data.optString("uname"));
			holder.note_title.setText(data.optString("note_title"));
			holder.note_description.setText(data.optString("note_description"));
			holder.note_time.setText(data.optString("strtime"));
			// A missing count shows as "0"; 3 likes and no comment field give "赞 3    评论 0".
			holder.note_count.setText("赞 " + data.optString("note_help_count", "0")
					+ "    评论 " + data.optString("note_comment_count", "0"));
			ImageLoaderUtils.displayImage(holder.user_photo, data.optString("userface"));
		}
		return view;
	}

	private class ViewHolder {
		ImageView user_photo;
		TextView user_name;
		TextView note_title;
		TextView note_description;
		TextView note_time;
		TextView note_count;
	}
}
