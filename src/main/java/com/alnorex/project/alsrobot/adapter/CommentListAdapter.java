/*
 * Shows review entries taken straight from a JSONArray. Each row gets the reviewer's avatar, name,
 * time, star rating and text. Views are found once per inflated row and kept in a ViewHolder tag.
 * Missing JSON fields fall back to empty text or a rating of 0.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点评列表: 每条为点评人头像、名字、时间、评分和内容
 * (Video&act=render type=2 或 Teacher&act=getCommentList 的 data[])
 */
public class CommentListAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray data;

    public CommentListAdapter(Context context, JSONArray data, Handler handler) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list.
        return data == null ? 0 : data.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null when the element is absent or is not a JSON object.
        return data.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
            holder = new ViewHolder();
            holder.userface = (ImageView) convertView.findViewById(R.id.comment_userface);
            holder.username = (TextView) convertView.findViewById(R.id.comment_username);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.star = (RatingBar) convertView.findViewById(R.id.comment_star);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject item = getItem(position);
        // Uses "username" when the key exists, even if its value is empty; otherwise it uses
        // "uname", which gives "" when that key is missing too.
        holder.username.setText(item.has("username") ? item.optString("username") : item.optString("uname"));
        holder.time.setText(item.optString("strtime"));
        // A star value that is missing or not numeric gives 0, so the RatingBar shows no stars.
        holder.star.setRating((float) item.optDouble("star", 0));
        holder.content.setText(item.optString("review_description"));
        // A missing "userface" passes "" to the image loader.
        ImageLoaderUtils.displayImage(holder.userface, item.optString("userface"));
        return convertView;
    }

    private class ViewHolder {
        ImageView userface;
        TextView username;
        TextView time;
        RatingBar star;
        TextView content;
    }
}
