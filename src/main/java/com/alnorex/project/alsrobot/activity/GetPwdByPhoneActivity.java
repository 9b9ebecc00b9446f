/*
 * Resets a password by phone in two steps that share one click handler. The code button asks the
 * server to send a verification code; the done button submits the phone, the code and a new
 * password. Both steps go through request, which shows the server's message and closes the screen
 * only after a successful password change.
 */
package com.alnorex.project.alsrobot.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 通过手机找回密码：获取验证码 (Login&act=clickRepwdCode)，再设置新密码 (Login&act=savePwd)。
 */
public class GetPwdByPhoneActivity extends MyActivity implements View.OnClickListener {
	private EditText phone, code, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_pwd_by_phone);
		initCenterTitleToolbar(this, true, "找回密码");
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		pwd = (EditText) findViewById(R.id.pwd);
		findViewById(R.id.send_code).setOnClickListener(this);
		findViewById(R.id.done_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phoneStr = phone.getText().toString().trim();
		// Both buttons need the phone number, so it is checked before the buttons are told apart.
		if (TextUtils.isEmpty(phoneStr)) {
			Utils.showToast(this, "手机号码不能为空");
			return;
		}
		if (v.getId() == R.id.send_code) {
			request(MyConfig.AUTH_PHONE_CODE_GET_PWD + "&phone=" + phoneStr, false);
		} else if (TextUtils.isEmpty(code.getText().toString().trim())) {
			Utils.showToast(this, "验证码不能为空");
		} else if (TextUtils.isEmpty(pwd.getText().toString().trim())) {
			Utils.showToast(this, "请设置正确的密码");
		} else {
			try {
				// The code and the password are URL-encoded as UTF-8, and the same encoded
				// password fills both password and repassword.
				String password = URLEncoder.encode(pwd.getText().toString().trim(), "UTF-8");
				request(MyConfig.SET_NEW_PWD + "&phone=" + phoneStr
						+ "&code=" + URLEncoder.encode(code.getText().toString().trim(), "UTF-8")
						+ "&password=" + password + "&repassword=" + password, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void request(String url, final boolean finishOnSuccess) {
		NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
			@Override
			public void OnReceive(JSONObject jsonObject) {
				Utils.showToast(GetPwdByPhoneActivity.this, jsonObject.optString("msg"));
				// The screen closes only for the password step and only when the response has code
				// 0. A missing code reads as -1 and keeps the screen open.
				if (finishOnSuccess && jsonObject.optInt("code", -1) == 0) {
					finish();
				}
			}

			@Override
			public void OnError(String error) {
				Utils.showToast(GetPwdByPhoneActivity.this, "访问网络失败");
			}
		});
	}
}
