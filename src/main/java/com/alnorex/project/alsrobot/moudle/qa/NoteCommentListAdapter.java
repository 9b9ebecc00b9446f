/*
 * Adapts a JSONArray of comment objects for a ListView. Callers either pass a server reply to
 * show, which keeps its data array only when code is 0, or set the array directly with setData.
 * type decides which fields getView reads, so setType should come before the rows are drawn.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表：type 4 为笔记的评论（笔记字段），其它为问答回答的评论
 */
public class NoteCommentListAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray data;
    /**
     * Defaults to 0, which takes the non-note branch.
     */
    private int type;

    public NoteCommentListAdapter(Context context, JSONArray data) {
        this.mContext = context;
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    /** Shows the data[] of a code-0 answer, no rows otherwise; returns how many rows it shows. */
    public int show(JSONObject result) {
        // A reply with no code, or with any code other than 0, sets data to null, so getCount
        // gives 0 and the list empties.
        setData(result.optInt("code", -1) == 0 ? result.optJSONArray("data") : null);
        notifyDataSetChanged();
        return getCount();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length();
    }

    @Override
    public Object getItem(int position) {
        return data.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.note_comment_list_item, null);
        }
        JSONObject obj = data.optJSONObject(position);
        // uname is preferred; username is used only when uname is absent.
        String name = obj.optString("uname", obj.optString("username"));
        String time;
        String content;
        if (type == 4) {
            time = obj.optString("strtime");
            content = obj.optString("note_description");
        } else {
            time = obj.optString("ctime");
            // Only an all-digit ctime is taken as unix seconds and multiplied by 1000 to get
            // milliseconds; for example 1500000000 becomes 1500000000000 before formatting. Any
            // other text is shown unchanged.
            if (time.matches("\\d+")) {
                time = TimeUtils.MyFormatTime3(Long.parseLong(time) * 1000);
            }
            content = obj.optString("description");
        }
        ((TextView) convertView.findViewById(R.id.comment_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(time);
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(content);
        ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.comment_face), obj.optString("userface"));
        return convertView;
    }
}
