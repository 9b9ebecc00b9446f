/*
 * Draws one question row per Qa held in ListDataAdapter's mListData. Each row shows the asker's
 * name and face, the browse and comment counts, the time, and the HTML description. addData
 * appends another batch to the same list.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.ListDataAdapter;
import com.alnorex.project.alsrobot.bean.Qa;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 问答列表
 */
public class QaListAdapter extends ListDataAdapter<Qa> {

    public QaListAdapter(Context context) {
        // Starts from an empty list so that addData can append to it from the first batch on.
        super(context, new ArrayList<Qa>());
    }

    public void addData(ArrayList<Qa> listData) {
        mListData.addAll(listData);
        notifyDataSetChanged();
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
        // The description is rendered from HTML, and its images are fetched by URLImageParser into
        // this row's TextView.
        content.setText(Html.fromHtml(qa.getWd_description() + "", new URLImageParser(mContext, content), null));
        ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.img_head), qa.getUserface());
        return convertView;
    }
}
