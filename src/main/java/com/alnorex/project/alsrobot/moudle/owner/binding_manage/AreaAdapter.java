/*
 * Lists AreaInfo items in the platform's one-line list row, showing each item's title.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.bean.AreaInfo;

import java.util.List;

/**
 * One row per area, showing its name; getItem gives the AreaInfo.
 */
public class AreaAdapter extends ArrayAdapter<AreaInfo> {

    public AreaAdapter(Context context, List<AreaInfo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and fills it with toString(). The title then
        // overwrites that text, so AreaInfo needs no useful toString.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
