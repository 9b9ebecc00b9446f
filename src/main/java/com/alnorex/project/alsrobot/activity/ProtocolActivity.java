/*
 * Shows the fixed user registration agreement layout under a toolbar titled 用户注册协议.
 */
package com.alnorex.project.alsrobot.activity;

import android.os.Bundle;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyActivity;

/**
 * 用户注册协议。
 */
public class ProtocolActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol_layout);
		initCenterTitleToolbar(this, true, "用户注册协议");
	}
}
