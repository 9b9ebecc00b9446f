package com.alnorex.project.alsrobot.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alnorex.project.alsrobot.listener.PayListener;

/**
 * Hands a signed order string from the server to the Alipay SDK off the main thread and shows
 * its answer. The listener, when given, is called only once the order is paid.
 */
public class Alipay {
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public Alipay(Context context) {
		this.context = context;
	}

	public void pay(final String orderInfo, final PayListener listener) {
		new Thread() {
			@Override
			public void run() {
				final PayResult payResult = new PayResult(new PayTask((Activity) context).pay(orderInfo, true));
				handler.post(new Runnable() {
					@Override
					public void run() {
						String status = payResult.getResultStatus();
						if (TextUtils.equals(status, "9000")) {
							Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
							if (listener != null) {
								listener.pay();
							}
						} else if (TextUtils.equals(status, "8000")) {
							Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
