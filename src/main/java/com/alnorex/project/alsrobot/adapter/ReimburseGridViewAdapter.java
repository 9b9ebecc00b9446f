package com.alnorex.project.alsrobot.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * Thumbnails of the refund attachments (local file paths); the entry "camera_default" is the
 * cell for adding a photo.
 */
public class ReimburseGridViewAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<String> list;

	public ReimburseGridViewAdapter(Activity context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(ArrayList<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			image = new ImageView(context);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		String path = getItem(position);
		if ("camera_default".equals(path)) {
			image.setImageResource(android.R.drawable.ic_menu_camera);
		} else {
			ImageLoaderUtils.displayImage(image, "file://" + path);
		}
		return image;
	}
}
