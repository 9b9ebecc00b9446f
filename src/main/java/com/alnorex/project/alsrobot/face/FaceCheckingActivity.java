/*
 * Runs one face check. The button opens the camera through ImageFromPhone, and the photo comes
 * back in onActivityResult. upload posts it to addAttach, and check sends the first returned
 * attach id to the endpoint chosen by operationType. Every request carries token(). resultHandler
 * finishes with RESULT_OK on code 274, and for face login it first stores the returned credentials
 * and opens HomeActivity. Failures only update the notice, so the user can retry by taking another
 * photo.
 */
package com.alnorex.project.alsrobot.face;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ImageFromPhone;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 扫脸：拍一张照片，上传 (Exam&act=addAttach)，再按 OperationType 交给人脸接口：
 * 1 刷脸登录，2 人脸验证，3 创建人物，4 添加人脸。成功时以 RESULT_OK 返回；刷脸登录成功则保存令牌并进入首页。
 * extras oauth_token / oauth_token_secret（登录、注册时尚未保存令牌）用于这些请求。
 */
public class FaceCheckingActivity extends MyActivity implements View.OnClickListener {
	private int operationType;
	private TextView face_notice;
	private ImageFromPhone imageFromPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face_checking);
		// Defaults to 2 (face verification) when the caller passes no OperationType.
		operationType = getIntent().getIntExtra("OperationType", 2);
		// Any type other than 1 or 2 gets the profile-completion title.
		initCenterTitleToolbar(this, true, operationType == 1 ? "刷脸登录" : operationType == 2 ? "人脸验证" : "完善人脸信息");
		face_notice = (TextView) findViewById(R.id.face_notice);
		findViewById(R.id.face_start).setOnClickListener(this);
		imageFromPhone = new ImageFromPhone(this);
	}

	@Override
	public void onClick(View v) {
		imageFromPhone.getImageFromCamera();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Uploads only when the result is for the camera request, is RESULT_OK and the file
		// exists, so a cancelled capture uploads nothing.
		File file = imageFromPhone.getFile();
		if (requestCode == ImageFromPhone.PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK && file != null && file.exists()) {
			upload(file);
		}
	}

	/**
	 * Returns a query suffix. Extras take priority when oauth_token is present, e.g. token "t" and
	 * secret "s" give "&oauth_token=t&oauth_token_secret=s"; otherwise the stored token string
	 * from Utils is used.
	 */
	private String token() {
		String token = getIntent().getStringExtra("oauth_token");
		if (token == null) {
			return Utils.getTokenString(this);
		}
		return "&oauth_token=" + token + "&oauth_token_secret=" + getIntent().getStringExtra("oauth_token_secret");
	}

	private void upload(File file) {
		face_notice.setText("上传中......");
		RequestParams params = new RequestParams();
		params.put("type", 1);
		try {
			// If the file cannot be opened, the exception is only logged and the post goes out
			// with type alone.
			params.put("face", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String url = "http://www.edu-portal.example/index.php?app=api&mod=Exam&act=addAttach" + token();
		// The response handler is created on the main thread, so its callbacks can update
		// face_notice.
		new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				face_notice.setText("服务器繁忙，请稍后...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A body that is not JSON, or has no non-empty "data" array, counts as a failed
				// upload.
				JSONArray ids = null;
				try {
					ids = new JSONObject(responseString).optJSONArray("data");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ids == null || ids.length() == 0) {
					face_notice.setText("图片上传失败，请重试");
				} else {
					// Only the first attach id is passed on.
					check(ids.optString(0));
				}
			}
		});
	}

	private void check(String attachId) {
		face_notice.setText("认证中......");
		String url;
		// Type 4 sends attach_ids to the add-face endpoint, 1 logs in and 3 creates a person; any
		// other type, 2 included, verifies.
		if (operationType == 1) {
			url = MyConfig.FACE_LOGIN + "&attach_id=" + attachId;
		} else if (operationType == 3) {
			url = MyConfig.CREATENEWPERSON + "&attach_id=" + attachId;
		} else if (operationType == 4) {
			url = MyConfig.ADDFACE + "&attach_ids=" + attachId;
		} else {
			url = MyConfig.FACE_VERIFY + "&attach_id=" + attachId;
		}
		NetDataHelper.getJSON_1(this, resultHandler, url + token(), false);
	}

	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any code other than 274 is a failure, and a String obj with it is shown as a toast.
			if (msg.what == 274) {
				face_notice.setText("认证成功");
				// Only face login stores credentials from the reply; missing fields are saved as
				// "" or 0 by the opt getters.
				if (operationType == 1 && msg.obj instanceof JSONObject) {
					JSONObject data = (JSONObject) msg.obj;
					PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(FaceCheckingActivity.this);
					preferenceUtil.saveString("oauth_token_secret", data.optString("oauth_token_secret"));
					preferenceUtil.saveString("oauth_token", data.optString("oauth_token"));
					preferenceUtil.saveInt("uid", data.optInt("uid"));
					startActivity(new Intent(FaceCheckingActivity.this, HomeActivity.class));
				}
				// Set for every successful type; login has already started HomeActivity before
				// this screen finishes.
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				face_notice.setText("认证失败，请重试");
				if (msg.obj instanceof String) {
					ToastUtils.show(FaceCheckingActivity.this, (String) msg.obj);
				}
			}
		}
	};
}
