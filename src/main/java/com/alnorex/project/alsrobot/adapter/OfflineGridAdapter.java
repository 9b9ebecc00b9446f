/*
 * Supplies a grid with at most four offline course tiles, each showing cover image, name, price
 * and order count. The list is set by reference through setList, and getCount lazily replaces a
 * null list with an empty one before capping the count. Tapping a tile starts
 * OffLineDetailsActivity with the course id in the extras under "OFFLINEID".
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.moudle.offline.OffLineDetailsActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.widget.RoundAngleImageView;

import java.util.ArrayList;

public class OfflineGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    private ArrayList<OfflineCourse> gridData;

    public OfflineGridAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<OfflineCourse> gridData) {
        this.gridData = gridData;

    }

    @Override
    public int getCount() {
        // Creating an empty list here also keeps getItem from touching a null list, since the grid
        // asks for the count before any item.
        if (gridData == null) {
            gridData = new ArrayList<>();
        }
        // 最多显示4项
        return gridData.size() <= 4 ? gridData.size() : 4;
    }

    @Override
    public OfflineCourse getItem(int arg0) {
        return gridData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        // The item is fetched before the recycling branch because both paths need it and the click
        // listener captures it.
        final OfflineCourse content = getItem(position);
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving attachment to the grid.
            convertView = mInflater.inflate(R.layout.home_page_gridview_item, arg2, false);
            viewHolder = new ViewHolder();
            viewHolder.image = convertView
                    .findViewById(R.id.img_head);
            viewHolder.title = convertView
                    .findViewById(R.id.home_page_grid_name);
            viewHolder.price = convertView.findViewById(R.id.home_page_grid_price);
            viewHolder.count = convertView.findViewById(R.id.home_page_learn_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unlike the list adapters, the price here already comes back as a number from getPrice,
        // so no text parsing happens.
        double price = content.getPrice() ;

        viewHolder.title.setText("" + content.getCourse_name());

        // Zero shows a green fixed label; otherwise the double is printed, so 30 shows as ¥30.0.
        if (price == 0) {
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.green));
            viewHolder.price.setText(("免费"));
        } else {
            viewHolder.price.setText("¥" + price);
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.home_price_color));
        }

        viewHolder.count.setText(content.getCourse_order_count() + "人学习");

        ImageLoaderUtils.displayImage(viewHolder.image, content.getImageurl());
        // A fresh listener is set on each bind so that a recycled tile opens the course it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext,OffLineDetailsActivity.class);
                Bundle bundle = new Bundle() ;
                // The id is sent as a string; prefixing an empty string turns whatever
                // getCourse_id returns into text.
                bundle.putString("OFFLINEID",""+content.getCourse_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
    private class ViewHolder {
        RoundAngleImageView image;
        TextView title;
        TextView price;
        TextView count;
    }
}
