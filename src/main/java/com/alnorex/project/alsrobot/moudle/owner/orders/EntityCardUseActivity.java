/*
 * Lets the user apply a physical card code to a course purchase, or cancel a card already applied,
 * and hands the result back to the caller. onCreate takes the course and an optional existing
 * coupon from the intent, and showCoupon switches the layout between the code input and the
 * applied card depending on whether couponBean is null. The commit button either sends the typed
 * code to getExchangeCard or cancels the current code through cancelExchangeCard, and the replies
 * land in getCodeHandler and cancelCodeHandler. exit returns couponBean as the "cb" extra with
 * result code 101.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.owner.coupon.CouponBean;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONObject;

/**
 *实体卡使用
 */
public class EntityCardUseActivity extends MyActivity implements View.OnClickListener {

	private TextView card_recharge_commit;
	private EditText card_recharge_input;
	private Dialog reDialog;
	private ImageView recharge_img;
	private TextView recharge_notice;
	private TextView recharge_notice_time;
	private String url;
	private TextView coupon;
	private LinearLayout use_entity_card;
	private LinearLayout entity_card;
	private TextView entity_card_num;
	private Courses course;
	/**
	 * Non-null means a card is applied; this drives showCoupon and what the commit button does.
	 */
	private CouponBean couponBean;
	
	//兑换实体卡后返回的结果
	@SuppressLint("HandlerLeak")
	private Handler getCodeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 274:
					couponBean=new CouponBean((JSONObject)msg.obj);
					exit();
					break;
				case 275:
				case 276:
					if (null != msg.obj) {
						ToastUtils.show(mContext, msg.obj.toString());
					}
					break;
				default:
					break;
				}
			}
	};
	@SuppressLint("HandlerLeak")
	private Handler cancelCodeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 274:
					couponBean=null;
					showCoupon();
					break;
				case 275:
				case 276:
					if (null != msg.obj) {
						ToastUtils.show(mContext, msg.obj.toString());
					}
					break;
				default:
					break;
				}
			}
	};

	private void showCoupon() {
		if (couponBean==null) {
			use_entity_card.setVisibility(View.GONE);
			entity_card.setVisibility(View.VISIBLE);
			card_recharge_commit.setText("确定使用");
			card_recharge_input.setText("");
		}else {
			use_entity_card.setVisibility(View.VISIBLE);
			entity_card.setVisibility(View.GONE);
			card_recharge_commit.setText("取消使用");
			entity_card_num.setText(couponBean.getCode());
			String catdTxt="";
			// Type 1 shows the price, type 2 the discount (a discount of 8 shows "打折卡 8折"), type 5
			// a fixed label; any other type leaves the text empty.
			switch (couponBean.getType()) {
			case 1:
				catdTxt="优惠券 "+couponBean.getPrice();
				break;
			case 2:
				catdTxt="打折卡 "+couponBean.getDiscount()+"折";
				break;
			case 5:
				catdTxt="课程卡";
				break;

			default:
				break;
			}
			coupon.setText(catdTxt);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entity_card_use);
		initCenterTitleToolbar(this, true, "使用实体卡");
		course = (Courses) getIntent().getSerializableExtra("course");
		couponBean = (CouponBean) getIntent().getSerializableExtra("coupon");
		// Without a course there is no price for the request, so it closes at once and returns the
		// coupon from the intent unchanged.
		if (course == null) {
			ToastUtils.show(mContext, "数据错误");
			exit();
		} else {
			initView();
			initDialog();
			showCoupon();
		}
	}

	@Override
	public void exit() {
		Intent intent=new Intent();
		intent.putExtra("cb", couponBean);
		// Result code 101 with the "cb" extra is what callers receive, including a null coupon
		// after cancelling.
		setResult(101,intent);
		super.exit();
	}

	public void initDialog() {
		reDialog = new Dialog(this, R.style.dialog_style);
		reDialog.setContentView(R.layout.dialog_card_recharge_result);
		reDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		recharge_img = (ImageView) reDialog.findViewById(R.id.recharge_img);
		recharge_notice = (TextView) reDialog.findViewById(R.id.recharge_notice);
		recharge_notice_time = (TextView) reDialog.findViewById(R.id.recharge_notice_time);
	}

	// 使用实体卡充值
	private void cardRecharge(String input) {
		// The typed code and the course price go into the query string, and the reply reaches
		// getCodeHandler.
		url = "http://www.edu-service.example/index.php?app=api&mod=Video&act=getExchangeCard" + Utils.getTokenString(mContext);
		url += "&coupon_code=" + input;
		url += "&price=" + course.getPrice();
		Log.i("info", "获取优惠券 = " + url);
		NetDataHelper.getJSONObject_C1(mContext, getCodeHandler, url);
	}
	private void cancelTheUseEntityCard() {
		// The code comes from the applied coupon, not the input field; a blank code shows a toast
		// and sends nothing.
		String input = couponBean.getCode();
		if (input != null && !input.trim().isEmpty()) {
			String url = "http://www.edu-service.example/index.php?app=api&mod=Video&act=cancelExchangeCard" + Utils.getTokenString(mContext);
			url += "&coupon_code=" + input;
			Log.i("info", "取消优惠券 = " + url);
			NetDataHelper.getJSONObject_C1(mContext, cancelCodeHandler, url);
		} else {
			ToastUtils.show(mContext, "请输入实体卡编码！");
		}
	}

	private void initView() {
		card_recharge_input = (EditText) findViewById(R.id.card_recharge_input);
		card_recharge_commit = (TextView) findViewById(R.id.card_recharge_commit);
		coupon = (TextView) findViewById(R.id.coupon);
		entity_card_num = (TextView) findViewById(R.id.entity_card_num);
		use_entity_card = (LinearLayout) findViewById(R.id.use_entity_card);
		entity_card = (LinearLayout) findViewById(R.id.entity_card);
		card_recharge_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_recharge_commit:
			// With no stored oauth_token, it opens LoginActivity with SkipToHome false and nothing
			// else happens.
			if (TextUtils
					.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
				startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
			} else {
				// A null couponBean means apply the typed code, where only an exactly empty field
				// is refused; otherwise the applied card is cancelled.
				if (couponBean==null) {
					String number = card_recharge_input.getText().toString();
					if ("".equals(number)) {
						ToastUtils.show(mContext, "请输入实体卡卡号");
					} else {
						cardRecharge(number);
					}
				}else {
					cancelTheUseEntityCard();
				}
			}
			break;
		default:
			break;
		}

	}
}
