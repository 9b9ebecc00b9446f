/*
 * Shows the user's point balance and links to the recharge, withdrawal and transaction screens.
 * getBalance fetches the balance. While the device is offline, getBalance instead starts a
 * background thread that polls connectivity and calls getBalance again once the network returns,
 * and onDestroy interrupts that thread. The loaded value is kept in the static money field and
 * handed to the withdrawal screen.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerBalance extends MyActivity implements View.OnClickListener {
	private RelativeLayout recharge, crash, transaction;
	/**
	 * Static, so it outlives this activity and is shared by every instance; it stays null until a
	 * fetch succeeds and is then passed as the balance extra.
	 */
	private static String money;
	private TextView balance;
	private Thread re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_balance);
		// 添加标题
		initCenterTitleToolbar(this, true, "我的余额");
		initView();
		getBalance();
	}

	private void initView() {
		balance = (TextView) findViewById(R.id.balance);
		crash = (RelativeLayout) findViewById(R.id.crash);
		recharge = (RelativeLayout) findViewById(R.id.recharge);
		transaction = (RelativeLayout) findViewById(R.id.transaction);
		crash.setOnClickListener(this);
		recharge.setOnClickListener(this);
		transaction.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupting ends the polling loop, and the isInterrupted check keeps the retry from
		// firing afterward.
		if (re != null) {
			try {
				re.interrupt();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取用户余额
	 */
	private void getBalance() {
		try {
			if (!IsNet.isNets(this)) {
				re = new Thread() {
					@Override
					public void run() {
						// Spins until connectivity returns or the thread is interrupted.
						while (!IsNet.isNets(OwnerBalance.this) && !isInterrupted()) {
							;
						}
						if (!isInterrupted()) getBalance();
					}
				};
				re.start();
			} else {
				String url = "http://www.eduapi.example/index.php?app=api&mod=Home&act=learnc" + Utils.getTokenString(this);
				NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
					@Override
					public void OnReceive(JSONObject jsonObject) {
						try {
							if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
								// score is read as a string and shown as is, e.g. "120" becomes
								// "120 积分".
								money = ((JSONObject) jsonObject.get("data")).getString("score");
								balance.setText(money + " 积分");
							} else {
								// optString is used so that a missing msg key does not throw a
								// second JSONException.
								Utils.showToast(OwnerBalance.this, jsonObject.optString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.showToast(OwnerBalance.this, "数据解析失败");
						}
					}

					@Override
					public void OnError(String error) {
						Utils.showToast(OwnerBalance.this, "访问网络失败");
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while starting the request starts getBalance over from the top.
			getBalance();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.recharge:
				Intent intent = new Intent(this, OwnerRechargeActivity.class);
				startActivity(intent);
				break;
			case R.id.crash:
				intent = new Intent(this, OwnerCrashActivity.class);
				intent.putExtra("balance", money);
				startActivity(intent);
				break;
			case R.id.transaction:
				intent = new Intent(this, OwnerTransactionActivity.class);
				startActivity(intent);
				break;
		}
	}
}
