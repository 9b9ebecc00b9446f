package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Qa;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 问答列表
 */
public class QaListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Qa> mListData = new ArrayList<Qa>();

    public QaListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<Qa> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<Qa> listData) {
        mListData.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Qa getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qa_list_item_new, null);
        }
        Qa qa = mListData.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(qa.getUsername());
        ((TextView) convertView.findViewById(R.id.reades)).setText("" + qa.getWd_browse_count());
        ((TextView) convertView.findViewById(R.id.time)).setText(qa.getCtime());
        ((TextView) convertView.findViewById(R.id.reply)).setText("" + qa.getWd_comment_count());
        TextView content = (TextView) convertView.findViewById(R.id.content);
        content.setText(Html.fromHtml(qa.getWd_description() + "", new URLImageParser(mContext, content), null));
        ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.img_head), qa.getUserface());
        return convertView;
    }
}
