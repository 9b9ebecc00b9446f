package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * Thumbnails of the refund attachments (local file paths); the entry "camera_default" is the
 * cell for adding a photo.
 */
public class ReimburseGridViewAdapter extends ListDataAdapter<String> {

	public ReimburseGridViewAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
			image = new ImageView(mContext);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		String path = getItem(position);
		if ("camera_default".equals(path)) {
			image.setImageResource(android.R.drawable.ic_menu_camera);
		} else {
			showPhoto(image, path);
		}
		return image;
	}

	/** Shows the photo at the local path in the cell. */
	protected void showPhoto(ImageView image, String path) {
		ImageLoaderUtils.displayImage(image, "file://" + path);
	}
}
