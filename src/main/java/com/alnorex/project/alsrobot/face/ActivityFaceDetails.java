/*
 * Shows whether the current account has face data and opens FaceCheckingActivity to create it or
 * add more. Each onResume requests the face status with the stored token. statusHandler then sets
 * the texts and operationType, and onClick passes operationType as the OperationType extra.
 * Because the request repeats on resume, coming back from the checking screen refreshes the
 * status.
 */
package com.alnorex.project.alsrobot.face;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONObject;

/**
 * 人脸信息：显示当前账号的人脸状态 (Youtu&act=getFaceStatus)，并可创建人物或上传更多人脸。
 */
public class ActivityFaceDetails extends MyActivity implements View.OnClickListener {
	private TextView face_notice;
	private TextView face_start;
	/**
	 * 3 means create a person; it changes to 4 (add faces) once the status reply shows face data
	 * exists.
	 */
	private int operationType = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face_checking);
		initCenterTitleToolbar(this, true, "人脸信息");
		face_notice = (TextView) findViewById(R.id.face_notice);
		face_start = (TextView) findViewById(R.id.face_start);
		face_start.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NetDataHelper.getJSON_1(this, statusHandler, MyConfig.GETFACESTATUS + Utils.getTokenString(this), false);
	}

	@Override
	public void onClick(View v) {
		// Request code 100 is never checked: this screen has no onActivityResult and relies on
		// onResume to reload the status.
		startActivityForResult(new Intent(this, FaceCheckingActivity.class).putExtra("OperationType", operationType), 100);
	}

	private Handler statusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 274 with a JSONObject is the success reply; status 0 means no face data, and any
			// other value means some exists.
			if (msg.what == 274 && msg.obj instanceof JSONObject) {
				int status = ((JSONObject) msg.obj).optInt("status");
				if (status == 0) {
					operationType = 3;
					face_notice.setText("当前账号还未创建人脸信息");
					face_start.setText("创建人脸信息");
				} else {
					operationType = 4;
					face_notice.setText("已创建人脸信息");
					face_start.setText("上传更多人脸信息");
				}
			} else if (msg.obj instanceof String) {
				face_notice.setText((String) msg.obj);
			}
		}
	};
}
