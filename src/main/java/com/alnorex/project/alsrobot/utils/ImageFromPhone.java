/*
 * Starts the system camera so that it writes into a new file, and keeps that file so the caller
 * can read it in onActivityResult.
 */
package com.alnorex.project.alsrobot.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 调用系统相机拍照：照片写入一个新文件，结果以请求码 10 回到调用的 Activity。
 */
public class ImageFromPhone {
	/** 与调用者 (OwnerUserInfo.PHOTO_REQUEST_CAMERA) 的请求码一致 */
	public static final int PHOTO_REQUEST_CAMERA = 10;
	private Activity activity;
	/**
	 * Null until getImageFromCamera runs; after that it names the latest requested photo.
	 */
	private File file;

	public ImageFromPhone(Activity activity) {
		this.activity = activity;
	}

	public void getImageFromCamera() {
		// The folder TakePhotoCache sits under the external storage root and is created when
		// missing.
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/TakePhotoCache/");
		dir.mkdirs();
		// A millisecond timestamp as the name gives each call a new file.
		file = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// The result goes to the activity's onActivityResult with request code 10.
		activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	public File getFile() {
		return file;
	}

	public String getFilePath() {
		// Null before the first camera call.
		return file == null ? null : file.getAbsolutePath();
	}
}
