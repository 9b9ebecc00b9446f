/*
 * Shared helpers for the face flow: a two-button YesOrNoDialog with fixed 取消 and 确定 labels, and
 * faceCheck, which decides whether a scene may start at once or must wait for the server's answer
 * through the handler.
 */
package com.alnorex.project.alsrobot.face;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.alnorex.project.alsrobot.Net;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.widget.YesOrNoDialog;

/**
 * 人脸识别的公共方法：确认对话框，以及某场景是否需要扫脸的检查。
 */
public class FaceUtils {

	public static void showYesOrNoDialog(Context context, String message, DialogInterface.OnClickListener ok) {
		showYesOrNoDialog(context, message, ok, null);
	}

	/** cancel 为 null 时，取消只关闭对话框 */
	public static void showYesOrNoDialog(Context context, String message, DialogInterface.OnClickListener ok,
										 DialogInterface.OnClickListener cancel) {
		new YesOrNoDialog.Builder(context)
				.setNegativeButton("取消", cancel)
				.setMessage(message)
				.setPositiveButton("确定", ok)
				.create().show();
	}

	/**
	 * 场景 scene 是否可直接开始。人脸模块与该检查都开启时，向服务器查询场景 (Net.checkFaceScene)，
	 * 结果发给 handler：274 需要扫脸，276 不需要，275 出错；此时返回 false。否则返回 true。
	 */
	public static boolean faceCheck(Context context, String scene, Handler handler, boolean isOpen) {
		// Both the app-wide flag and the caller's isOpen must be true. With isOpenFaceMoudle
		// false, for example, it returns true without any request and the caller proceeds
		// directly.
		if (ChuYouApp.isOpenFaceMoudle && isOpen) {
			Net.checkFaceScene(context, scene, handler, isOpen);
			return false;
		}
		return true;
	}
}
