/*
 * Reuses the parent grid's cell setup and changes only how a chosen photo is loaded, decoding the
 * local file directly instead of going through ImageLoaderUtils.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 发帖所选图片的网格；"camera_default"项显示为添加图片按钮
 */
public class ThemePublishGridViewAdapter extends ReimburseGridViewAdapter {

	public ThemePublishGridViewAdapter(Context context, ArrayList<String> paths) {
		super(context, paths);
	}

	/** Decodes the photo at a quarter of its size. */
	@Override
	protected void showPhoto(ImageView imageView, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 4 keeps one pixel in four on each axis, so a 4000x3000 photo decodes as
		// 1000x750, about a sixteenth of the memory.
		options.inSampleSize = 4;
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
	}
}
