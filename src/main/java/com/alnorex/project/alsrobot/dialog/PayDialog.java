package com.alnorex.project.alsrobot.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

/**
 * Asks how to pay an unpaid order: Alipay or WeChat. The choice ("alipay" or "wxpay") goes to the
 * BuyListener and the dialog closes.
 */
public class PayDialog extends Dialog implements View.OnClickListener {
	private BuyListener listener;
	private TextView price;

	public interface BuyListener {
		void buy_ls(String payStyle);
	}

	public PayDialog(Context context, BuyListener listener) {
		super(context, R.style.dialog_style);
		this.listener = listener;
		setContentView(R.layout.dialog_pay);
		setCanceledOnTouchOutside(true);
		price = (TextView) findViewById(R.id.pay_dialog_price);
		findViewById(R.id.pay_dialog_alipay).setOnClickListener(this);
		findViewById(R.id.pay_dialog_wxpay).setOnClickListener(this);
	}

	public void setPrice(String text) {
		price.setText(text);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		listener.buy_ls(v.getId() == R.id.pay_dialog_alipay ? "alipay" : "wxpay");
	}
}
