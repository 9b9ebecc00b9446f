/*
 * Collects user name, email, password and gender, checks that the first three are not blank, and
 * sends them to the app's registration call on a worker thread. The result code comes back to the
 * main thread through handler. On success handler opens the login screen; otherwise it shows a
 * failure toast.
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.Utils;

/**
 * 邮箱注册：用户名、邮箱、密码、性别交给 Api.Oauth.register (Login&act=register)，成功后去登录。
 */
public class EmailRegisterActivity extends MyActivity implements View.OnClickListener {
	private EditText email, user_name, pwd;
	private RadioButton radio_female;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_register);
		initCenterTitleToolbar(this, true, "邮箱注册");
		email = (EditText) findViewById(R.id.email);
		user_name = (EditText) findViewById(R.id.user_name);
		pwd = (EditText) findViewById(R.id.pwd);
		radio_female = (RadioButton) findViewById(R.id.radio_female);
		findViewById(R.id.done_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// register receives the fields in this order: name, email, password, then gender as "2"
		// for female and "1" otherwise. Every text field is trimmed first.
		final String[] data = new String[]{user_name.getText().toString().trim(),
				email.getText().toString().trim(), pwd.getText().toString().trim(),
				radio_female.isChecked() ? "2" : "1"};
		if (TextUtils.isEmpty(data[0])) {
			Utils.showToast(this, "用户名不能为空");
		} else if (TextUtils.isEmpty(data[1])) {
			Utils.showToast(this, "邮箱不能为空");
		} else if (TextUtils.isEmpty(data[2])) {
			Utils.showToast(this, "请设置正确的密码");
		} else {
			final ChuYouApp app = (ChuYouApp) getApplicationContext();
			// Registration runs off the main thread; its result reaches the UI only as handler's
			// message.
			new Thread() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					try {
						msg.what = app.getOauth().register(data);
					} catch (Exception e) {
						e.printStackTrace();
						// An exception counts as failure, the same as a zero result.
						msg.what = 0;
					}
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any positive code counts as success; zero or a negative code shows the failure
			// toast.
			if (msg.what > 0) {
				Utils.showToast(EmailRegisterActivity.this, "注册成功，请登录");
				startActivity(new Intent(EmailRegisterActivity.this, LoginActivity.class)
						.putExtra("SkipToHome", true));
				finish();
			} else {
				Utils.showToast(EmailRegisterActivity.this, "注册失败");
			}
		}
	};
}
