/*
 * Renders each ZiXun item as a zixun_list_item row with title, summary, date plus read count, and
 * an image loaded through ImageLoaderUtils. Clicking a row opens InfoDetailsActivity with the
 * item's id and image URL as extras.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.ZiXun;
import com.alnorex.project.alsrobot.moudle.more.info.InfoDetailsActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 资讯列表；点击一条打开资讯详情
 */
public class ZiXunListAdapter extends ListDataAdapter<ZiXun> {
	public ZiXunListAdapter(Context context, ArrayList<ZiXun> listData) {
		super(context, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zixun_list_item, null);
		}
		// The item is taken straight from mListData and made final so the click listener below can
		// capture it; the listener is replaced on every bind, so a reused row always opens the
		// item it currently shows.
		final ZiXun info = mListData.get(position);
		((TextView) convertView.findViewById(R.id.zixun_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.zixun_desc)).setText(info.getDesc());
		((TextView) convertView.findViewById(R.id.zixun_time)).setText(info.getDateline() + "  阅读：" + info.getReadcount());
		ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.zixun_img), info.getImage());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InfoDetailsActivity.class);
				intent.putExtra("id", info.getId());
				intent.putExtra("img", info.getImage());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
