/*
 * Runs a recharge screen where the user picks a payment channel and an amount, either a preset or
 * typed, and must tick an agreement before paying. Pay sends the amount and channel to the server
 * through NetDataHelper, handing it buyHandler. buyHandler then branches on the shared payStyle
 * field: the alipay branch pulls an order string and relays it through bHandler to al.pay, while
 * the wxpay branch fills the reused PayReq and sends it through the WeChat SDK. The payMode,
 * payStyle and rechargeMoney fields carry the user's choices from the click handlers to the
 * request and its response.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.alipay.Alipay;
import com.alnorex.project.alsrobot.alipay.PayResult;
import com.alnorex.project.alsrobot.bean.User;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class OwnerRechargeActivity extends MyActivity implements View.OnClickListener {

	public static final String TAG = OwnerRechargeActivity.class.getName();

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private Button recharge;
	private TextView money, alipay, online_pay, weixin, ten, twenty, fifty,
			hundred;

	private EditText learn_edit;
	/**
	 * Set only by setPayTab: tab index 0 gives 1, index 1 gives 2 and index 2 gives 3, and pay()
	 * switches on these values.
	 */
	private int payMode;
	private CheckBox agree;
	private int uid;
	/**
	 * Amount sent as the money query parameter; the last writer wins between setMoneyTab and the
	 * text watcher, and it is empty when the edit box is cleared.
	 */
	private String rechargeMoney;
	
	private IWXAPI api;
	/**
	 * A single request object reused for every WeChat payment; genPayReq overwrites its fields
	 * each time.
	 */
	private PayReq req;

	private String mMode = "01";
	private static final String TN_URL_01 = "http://203.0.113.1:8080/sim/gettn";

	/**
	 * Opaque ARGB text colours; selected pairs with the blue background drawables, unselected with
	 * the white ones.
	 */
	private static int unselected = 0xff2069cf;
	private static int selected = 0xffffffff;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_recharge);

		initCenterTitleToolbar(this, true, "充值");

		// Shown by Pay when a request starts and dismissed by buyHandler when any reply message
		// arrives.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("充值信息获取中...");

		initView();

		// al must exist before bHandler can receive an order string, and its field is declared
		// further down.
		al = new Alipay(this);
		// 微信支付
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		// 将该app注册到微信
		api.registerApp("YOUR_WX_APP_ID");
		req = new PayReq();

		// Selecting the first tabs also gives payMode and rechargeMoney a value, so Pay never
		// calls equals on a null amount.
		setPayTab(0);
		setMoneyTab(0);
	}

	private void initView() {
		alipay = (TextView) findViewById(R.id.alipay);
		weixin = (TextView) findViewById(R.id.weixin);
		online_pay = (TextView) findViewById(R.id.online_pay);
		ten = (TextView) findViewById(R.id.ten);
		twenty = (TextView) findViewById(R.id.twenty);
		fifty = (TextView) findViewById(R.id.fifty);
		hundred = (TextView) findViewById(R.id.hundred);
		money = (TextView) findViewById(R.id.money);
		learn_edit = (EditText) findViewById(R.id.learn_edit);
		agree = (CheckBox) findViewById(R.id.agree);

		recharge = (Button) findViewById(R.id.recharge);
		// Stays disabled until the agreement box is ticked, which the agree case in onClick
		// handles.
		recharge.setEnabled(false);

		alipay.setOnClickListener(this);
		weixin.setOnClickListener(this);
		online_pay.setOnClickListener(this);
		ten.setOnClickListener(this);
		twenty.setOnClickListener(this);
		fifty.setOnClickListener(this);
		hundred.setOnClickListener(this);
		agree.setOnClickListener(this);
		recharge.setOnClickListener(this);

		// Each edit overwrites the amount and its label, but the preset tabs keep their highlight.
		// Typing "35" gives "35元" and "35"; clearing the box gives "0元" and an empty amount.
		learn_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (learn_edit.getText().toString().equals("")) {
					money.setText("0元");
					rechargeMoney = "";
				} else {
					money.setText(learn_edit.getText().toString() + "元");
					rechargeMoney = learn_edit.getText().toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agree:
			Log.i("agree state", agree.isChecked() + "");
			// By the time the click listener runs, the checkbox has already toggled, so isChecked
			// reflects the new state.
			if (agree.isChecked()) {
				recharge.setBackgroundResource(R.drawable.lijichongzhi_lan);
				recharge.setEnabled(true);
			} else {
				recharge.setBackgroundResource(R.drawable.lijichongzhi_hui);
				recharge.setEnabled(false);
			}
			break;
		case R.id.alipay:
			setPayTab(0);
			break;
		case R.id.weixin:
			setPayTab(2);
			break;
		case R.id.online_pay:
			setPayTab(1);
			break;
		case R.id.ten:
			setMoneyTab(0);
			break;
		case R.id.twenty:
			setMoneyTab(1);
			break;
		case R.id.fifty:
			setMoneyTab(2);
			break;
		case R.id.hundred:
			setMoneyTab(3);
			break;
		case R.id.recharge:
			pay();
			break;
		}
	}

	/**
	 * Only indexes 0 and 2 restyle the two visible tabs; index 1 just sets payMode to 2, and any
	 * other index changes nothing.
	 */
	@SuppressLint("NewApi")
	private void setPayTab(int index) {
		switch (index) {
		case 0:
			weixin.setTextColor(unselected);
			alipay.setTextColor(selected);
			alipay.setBackground(getResources().getDrawable(
					R.drawable.half_rectangle_left_blue));
			weixin.setBackground(getResources().getDrawable(
					R.drawable.half_rectangle_right_white));

			payMode = 1;
			break;
		case 1:
			payMode = 2;
			break;
		case 2:
			alipay.setTextColor(unselected);
			weixin.setTextColor(selected);
			alipay.setBackground(getResources().getDrawable(
					R.drawable.half_rectangle_left_white));
			weixin.setBackground(getResources().getDrawable(
					R.drawable.half_rectangle_right_blue));
			payMode = 3;
			break;
		}
	}

	/**
	 * Maps index 0 to 3 onto 10, 20, 50 and 100, highlights that one and whitens the other three.
	 * It leaves learn_edit's text as it is, so the label can differ from the box.
	 */
	@SuppressLint("NewApi")
	private void setMoneyTab(int index) {
		switch (index) {
		case 0:
			ten.setTextColor(selected);
			ten.setBackground(getResources().getDrawable(R.mipmap.bg_lan));
			twenty.setTextColor(unselected);
			twenty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			fifty.setTextColor(unselected);
			fifty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			hundred.setTextColor(unselected);
			hundred.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			money.setText("10元");
			rechargeMoney = "10";
			break;
		case 1:
			ten.setTextColor(unselected);
			ten.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			twenty.setTextColor(selected);
			twenty.setBackground(getResources().getDrawable(R.mipmap.bg_lan));
			fifty.setTextColor(unselected);
			fifty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			hundred.setTextColor(unselected);
			hundred.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			money.setText("20元");
			rechargeMoney = "20";
			break;
		case 2:
			ten.setTextColor(unselected);
			ten.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			twenty.setTextColor(unselected);
			twenty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			fifty.setTextColor(selected);
			fifty.setBackground(getResources().getDrawable(R.mipmap.bg_lan));
			hundred.setTextColor(unselected);
			hundred.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			money.setText("50元");
			rechargeMoney = "50";
			break;
		case 3:
			ten.setTextColor(unselected);
			ten.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			twenty.setTextColor(unselected);
			twenty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			fifty.setTextColor(unselected);
			fifty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
			hundred.setTextColor(selected);
			hundred.setBackground(getResources().getDrawable(R.mipmap.bg_lan));
			money.setText("100元");
			rechargeMoney = "100";
			break;
		}
	}

	private int getUserId_2() {
		ChuYouApp myApp = (ChuYouApp) getApplicationContext();
		User user = ChuYouApp.getMy();
		int uid = user.getUid();
		return uid;
	}

	/**
	 * payStyle is written before the request goes out so that buyHandler knows how to parse the
	 * reply when it arrives.
	 */
	private void pay() {
		switch (payMode) {
		case 1:
			payStyle = "alipay";
			Pay(payStyle);
			break;
		case 2:
			unionPay();
			break;
		case 3:
			payStyle = "wxpay";
			Pay(payStyle);
			break;
		}
	}

	/**
	 * Joins a ten-character month-to-second stamp with a random int and keeps the first 15
	 * characters. For example, "0315142530" plus 1234567890 gives "031514253012345".
	 */
	public String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	private void unionPay() {
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, null,
				null);
		Toast.makeText(this, "暂时没开发", Toast.LENGTH_SHORT).show();
	}

	// handler小心内存泄露
	private Handler buyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 274:
				if ("alipay".equals(payStyle)) {
					checkBuyData((JSONObject) msg.obj);
				} else if ("wxpay".equals(payStyle)) {
					JSONObject obj = (JSONObject) msg.obj;
					try {

						// For wxpay the payment fields sit under wxpay.public, so both levels must
						// be present or a JSONException leads to the failure toast.
						if (obj.getJSONObject("wxpay") != null) {
							genPayReq(obj.getJSONObject("wxpay").getJSONObject(
									"public"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showToast(mContext, "数据解析失败，请稍后重试！");
					}
				}
				break;
			case 275:
				Utils.showToast(mContext, (String) msg.obj);
				break;
			}
			// The dialog is dismissed after every message, whether the outcome is success, error
			// or an unknown what, so it never stays up after a reply.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};

	/**
	 * Shared between pay(), which writes it, and buyHandler, which reads it later; a new tap
	 * before the reply arrives changes how that reply is parsed.
	 */
	String payStyle;

	/**
	 * Checks the agreement again even though the button is only enabled when the box is ticked. An
	 * empty amount is rejected before any dialog or request. With "50" and "alipay", the URL ends
	 * with "&money=50&pay_for=alipay" after the token string.
	 */
	private void Pay(String payWay) {
		if (agree.isChecked()) {
			if(rechargeMoney.equals("")){
				Toast.makeText(this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
			}else{
				progressDialog.show();
				String url = "https://edu.example/index.php?app=api&mod=User&act=pay" + Utils.getTokenString(this);
				url += "&money=" + rechargeMoney + "&pay_for=" + payWay;

				Log.i(payWay + "充值", "url = " + url);

				NetDataHelper.getJSONObject_C1(this, buyHandler, url);
			}
		}else{
			Toast.makeText(this, "请同意《云课堂虚拟货币服务协议》", Toast.LENGTH_SHORT).show();
		}
	}



	/**
	 * Takes the string at alipay.public and queues it on bHandler with what 274, so al.pay runs in
	 * a later pass of the looper rather than inside this call. A missing key ends in the
	 * parse-failure toast and sends nothing.
	 */
	private void checkBuyData(JSONObject data) {
		try {
			String pub_ali = data.getJSONObject("alipay").getString("public");

			Message msg = new Message();
			msg.obj = pub_ali;
			msg.what = 274;
			bHandler.sendMessage(msg);
		} catch (JSONException e) {

			e.printStackTrace();
			Utils.showToast(mContext, "数据解析失败，请稍后重试！");
		}

	}

	/**
	 * With what 274, it hands a non-null msg.obj to al.pay as the order string; a null obj is only
	 * logged.
	 */
	private Handler bHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 274:
				if (msg.obj != null) {
					String orderInfo = msg.obj.toString();
					Log.i("info", "msg.obj = " + msg.obj);
					al.pay(orderInfo, null);
				} else {
					Log.i("info", "msg.obj 是 空的");
				}
				break;
			}
		}
	};
	private Alipay al;

	/**
	 * Copies seven string fields from the reply into req. A missing key throws before sendPayReq,
	 * which can leave req partly overwritten from an earlier attempt.
	 */
	private void genPayReq(JSONObject obj) {
		try {
			req.appId = obj.getString("appid");
			req.partnerId = obj.getString("partnerid");
			req.prepayId = obj.getString("prepayid");
			req.packageValue = obj.getString("package");
			req.nonceStr = obj.getString("noncestr");
			req.timeStamp = obj.getString("timestamp");
			req.sign = obj.getString("sign");

			sendPayReq();

		} catch (JSONException e) {
			e.printStackTrace();
			Utils.showToast(mContext, "数据解析失败，请稍后重试！");
		}

	}

	/**
	 * Sends the request only when the installed client reports a supported API level at or above
	 * the fixed threshold; otherwise it toasts that WeChat was not detected.
	 */
	private void sendPayReq() {
		if (api.getWXAppSupportAPI() >= 0x22000001) {
			api.sendReq(req);
		} else {
			Toast.makeText(mContext, "未检测到微信！", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("info", "msg.what = " + msg.what + "     ,msg.obj = "
					+ (msg.obj == null ? "null" : msg.obj));
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OwnerRechargeActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OwnerRechargeActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(OwnerRechargeActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}

				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(OwnerRechargeActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	private Handler alipyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 274:
				Toast.makeText(OwnerRechargeActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 275:
				Toast.makeText(OwnerRechargeActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
