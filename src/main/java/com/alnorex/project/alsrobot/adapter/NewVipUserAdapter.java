/*
 * Shows members with their avatar, name and level text. The adapter starts with an empty list, and
 * setDatas replaces it and redraws. Views are found once per inflated row and kept in a ViewHolder
 * tag.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.VipUser;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * The newest members: avatar, name and membership level.
 */
public class NewVipUserAdapter extends ListDataAdapter<VipUser> {

    public NewVipUserAdapter(Context context) {
        // Starts empty, so the list shows no rows until setDatas is called.
        super(context, new ArrayList<VipUser>());
    }

    /**
     * Delegates to setData, which also calls notifyDataSetChanged.
     */
    public void setDatas(ArrayList<VipUser> datas) {
        setData(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: a recycled row brings its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_vip_user_item, null);
            holder = new ViewHolder();
            holder.face = (ImageView) convertView.findViewById(R.id.vip_user_face);
            holder.name = (TextView) convertView.findViewById(R.id.vip_user_name);
            holder.type = (TextView) convertView.findViewById(R.id.vip_user_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipUser user = getItem(position);
        // Concatenating with "" turns the name and the level text into Strings.
        holder.name.setText("" + user.getUname());
        holder.type.setText("" + user.getVip_type_txt());
        ImageLoaderUtils.displayImage(holder.face, user.getUserface());
        return convertView;
    }

    class ViewHolder {
        ImageView face;
        TextView name;
        TextView type;
    }
}
