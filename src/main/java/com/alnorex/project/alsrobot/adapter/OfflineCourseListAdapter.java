/*
 * Feeds OfflineCourse records to a ListView-style widget using the same item layout as the offline
 * RecyclerView adapter, filling title, price, date range, area and cover image. Rows are recycled
 * through convertView, with a ViewHolder stored in the view's tag, so child lookups happen only
 * when a row is first inflated. The adapter holds the caller's list itself, and setData only swaps
 * that reference without sending a change notification.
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
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.TimeUtils;

import java.util.ArrayList;

public class OfflineCourseListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<OfflineCourse> mListData;

    public OfflineCourseListAdapter(Context context, ArrayList<OfflineCourse> pData) {
        mContext = context;
        mListData = pData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null guard and expects a position below getCount.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With no parent passed, the root's layout_ attributes are not resolved against the
            // list.
            convertView = mInflater.inflate(R.layout.offline_recycler_view_item, null);
            viewHolder = new ViewHolder();

            viewHolder.img = (ImageView) convertView
                    .findViewById(R.id.offline_img);

            viewHolder.title = (TextView) convertView.findViewById(R.id.offline_title);

            viewHolder.price = (TextView) convertView.findViewById(R.id.offline_price);

            viewHolder.time = (TextView) convertView.findViewById(R.id.offline_time);

            viewHolder.address = (TextView) convertView.findViewById(R.id.offline_address);

            viewHolder.zixun = (TextView) convertView.findViewById(R.id.offline_zixun);

            viewHolder.yuyue = (TextView) convertView.findViewById(R.id.offline_yuyue);

            // Storing the holder in the tag is what lets the else branch recover it when the row
            // is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OfflineCourse content = mListData.get(position);

        // Same parsing as the RecyclerView version: null or non-numeric price text throws during
        // getView.
        double price = Double.parseDouble(content.getCourse_price()) ;

        viewHolder.title.setText("" + content.getCourse_name());

        // Zero shows a fixed label in green; any other value prints the double, so 12.5 shows as
        // ¥12.5.
        if (price == 0) {
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.green));
            viewHolder.price.setText(("免费"));
        } else {
            viewHolder.price.setText("¥" + price);
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.home_price_color));
        }

        // Both stamps are scaled by 1000 through three appended zeros and joined with a tilde.
        viewHolder.time.setText(TimeUtils.stampToDate(content.getListingtime() + "000", TimeUtils.TIME3) + "~" + TimeUtils.stampToDate(content.getUctime() + "000", TimeUtils.TIME3));

        viewHolder.address.setText("" + content.getTeach_areas());

            ImageLoaderUtils.displayImage(viewHolder.img, content.getImageurl());

        return convertView;
    }

    /**
     * Only the reference changes, so the list stays shared with the caller and the widget is not
     * told to redraw.
     */
    public void setData(ArrayList<OfflineCourse> data) {
        this.mListData = null;
        this.mListData = data;
    }

    private class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView time;
        TextView address;
        TextView zixun;
        TextView yuyue;
    }
}
