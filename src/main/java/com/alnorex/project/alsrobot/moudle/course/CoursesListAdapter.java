/*
 * Adapter that renders Courses rows, each showing a cover image, a title and an intro rendered
 * from HTML. Rows reuse their inflated views through a ListItemView holder stored as the view's
 * tag. Data comes from the constructor or setData, which replace the list reference, and from
 * addData, which appends in place; both mutators call notifyDataSetChanged so the list redraws.
 */
package com.alnorex.project.alsrobot.moudle.course;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  课程列表
 */
public class CoursesListAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 for adapters built without a course list,
     * including one built with the JSONArray constructor.
     */
    protected ArrayList<Courses> coursesData = new ArrayList<>();
    /**
     * Holder for the row most recently bound in getView; it is overwritten on every call.
     */
    protected ListItemView listItem;
    private Context mContext;
    protected
    JSONArray jsonData;
    protected ArrayList<JSONObject> jsonObject;

    public CoursesListAdapter(Context c) {
        mContext = c;
    }

    public CoursesListAdapter(Context c, ArrayList<Courses> cd) {
        mContext = c;
        coursesData = cd;
    }

    public CoursesListAdapter(Context c, JSONArray dc) {
        mContext = c;
        jsonData = dc;
    }

    /**
     * Replaces the reference rather than copying it, so later addData calls append into the
     * caller's list.
     */
    public void setData(ArrayList<Courses> cd) {
        coursesData = null;
        coursesData = cd;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<Courses> cd) {
        coursesData.addAll(cd);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coursesData.size();
    }

    @Override
    public Courses getItem(int position) {
        return coursesData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recyclable row exists: inflate one, look up its child views
        // once and keep them in the tag; otherwise reuse the holder saved earlier.
        if (convertView == null) {
            listItem = new ListItemView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.courses_list_item_new, null);
            listItem.image_head = (ImageView) convertView.findViewById(R.id.course_cover);
            listItem.title = (TextView) convertView.findViewById(R.id.course_title);
            listItem.contents = (TextView) convertView.findViewById(R.id.course_content);
            listItem.course_apply_num = (TextView) convertView.findViewById(R.id.course_apply_num);
            listItem.course_price = (TextView) convertView.findViewById(R.id.course_price);
            convertView.setTag(listItem);
        } else {
            listItem = (ListItemView) convertView.getTag();
        }
        Courses course = getItem(position);
        listItem.title.setText(course.getVideo_title());
        // The intro is parsed as HTML, so markup in it is rendered rather than shown as raw tags.
        listItem.contents.setText(Html.fromHtml(course.getVideo_intro()));
        String url = course.getImg_url();
        ImageLoaderUtils.displayImage(listItem.image_head, url);
        return convertView;
    }

    public final class ListItemView {
        public ImageView image_head;
        public TextView title;
        public TextView contents;
        public TextView course_apply_num;
        public TextView course_price;
    }
}
