package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 发帖所选图片的网格；"camera_default"项显示为添加图片按钮
 */
public class ThemePublishGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mPaths;

	public ThemePublishGridViewAdapter(Context context, ArrayList<String> paths) {
		this.mContext = context;
		this.mPaths = paths;
	}

	@Override
	public int getCount() {
		return mPaths == null ? 0 : mPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		String path = mPaths.get(position);
		if ("camera_default".equals(path)) {
			imageView.setImageResource(android.R.drawable.ic_menu_camera);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
		}
		return imageView;
	}
}
