package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Member;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * The membership levels, one cell each with its badge and name.
 */
public class MemberTypeGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Member> datas;

    public MemberTypeGridAdapter(Context context, ArrayList<Member> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    public void setDatas(ArrayList<Member> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Member getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.member_type_grid_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.member_type_icon);
            holder.title = (TextView) convertView.findViewById(R.id.member_type_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Member member = getItem(position);
        holder.title.setText("" + member.getTitle());
        ImageLoaderUtils.displayImage(holder.icon, member.getCover());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
