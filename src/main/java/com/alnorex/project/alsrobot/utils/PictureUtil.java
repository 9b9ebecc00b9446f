/*
 * Shrinks a photo and saves it again as JPEG beside the source or in a given folder.
 */
package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩。
 */
public class PictureUtil {

	/**
	 * 把 file 按 quality 压缩为 JPEG，存到目录 targetPath 下（空时用 file 所在目录），返回新文件路径。
	 * deleteSource 为 true 时删除原文件。
	 */
	public static String compressImage(Context context, File file, String targetPath, int quality,
									   boolean deleteSource) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first decode only reads the size, without loading pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opt);
		int sample = 1;
		// The factor doubles until both sides fit within 1280: 4000x3000 gives 2000x1500 at 2,
		// then 1000x750 at 4, so the sample is 4.
		while (opt.outWidth / sample > 1280 || opt.outHeight / sample > 1280) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opt);
		// A file that exists but cannot be decoded is also reported as FileNotFoundException.
		if (bitmap == null) {
			throw new FileNotFoundException(file.getPath());
		}
		// A null or empty targetPath writes next to the source.
		File dir = (targetPath == null || targetPath.length() == 0) ? file.getParentFile() : new File(targetPath);
		dir.mkdirs();
		// The "c_" prefix keeps the source name, so compressing the same file again overwrites the
		// earlier output.
		File out = new File(dir, "c_" + file.getName());
		FileOutputStream fos = new FileOutputStream(out);
		try {
			if (bitmap != null) {
				// quality runs from 0 to 100 as Bitmap.compress expects.
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			}
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (deleteSource) {
			// The source is deleted only after the new file has been written and closed.
			file.delete();
		}
		return out.getPath();
	}
}
