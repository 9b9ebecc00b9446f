/*
 * Shows membership levels as grid cells with a badge image and a title. It is backed by the shared
 * list base, and views are found once per inflated cell and kept in a ViewHolder tag.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Member;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * The membership levels, one cell each with its badge and name.
 */
public class MemberTypeGridAdapter extends ListDataAdapter<Member> {
    public MemberTypeGridAdapter(Context context, ArrayList<Member> datas) {
        super(context, datas);
    }

    /**
     * Delegates to setData, which also redraws the grid.
     */
    public void setDatas(ArrayList<Member> datas) {
        setData(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created only with a new cell; a recycled cell brings its holder in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.member_type_grid_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.member_type_icon);
            holder.title = (TextView) convertView.findViewById(R.id.member_type_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads from the base class's list through getItem.
        Member member = getItem(position);
        // Concatenating with "" turns the title into a String before it is shown.
        holder.title.setText("" + member.getTitle());
        ImageLoaderUtils.displayImage(holder.icon, member.getCover());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
