/*
 * Lets the user choose a membership level and a monthly or yearly term, shows the matching price,
 * and places an order with the chosen payment method. The level list and the preselected level
 * come from the intent. The spinner, the term buttons and the pay button all work through member
 * and radio_month, which price reads. The pay dialog's callback sends the order, and payHandler
 * closes the screen with result 952 only when the response marks the order free.
 */
package com.alnorex.project.alsrobot.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Member;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.dialog.PayDialog;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 开通 / 升级 / 续费会员：选会员等级 (extras MEMBER, member) 与时长，选择支付方式后下单 (User&act=rechargeVip)。
 * 订单已付清（免费）时以结果码 952 返回，调用者随之关闭。
 */
public class MemberUpgradeActivity extends MyActivity implements View.OnClickListener {
	private ArrayList<Member> members;
	private Member member;
	private TextView member_price;
	private RadioButton radio_month;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_upgrade);
		// isVip only changes the title and the current-level line.
		boolean isVip = getIntent().getBooleanExtra("isVip", false);
		initCenterTitleToolbar(this, true, isVip ? "升级/续费会员" : "开通会员");
		member = (Member) getIntent().getSerializableExtra("member");
		members = (ArrayList<Member>) getIntent().getSerializableExtra("MEMBER");
		if (members == null) {
			members = new ArrayList<Member>();
		}
		TextView current = (TextView) findViewById(R.id.member_current);
		current.setText(isVip ? "当前会员：" + getIntent().getStringExtra("vipGrade") : "您还不是会员");
		member_price = (TextView) findViewById(R.id.member_price);
		radio_month = (RadioButton) findViewById(R.id.radio_month);
		radio_month.setOnClickListener(this);
		findViewById(R.id.radio_year).setOnClickListener(this);
		findViewById(R.id.member_pay).setOnClickListener(this);

		ArrayList<String> titles = new ArrayList<String>();
		// Falls back to the first level when there is no member extra or its id is not in the
		// list. Levels are matched by id, not by object.
		int selected = 0;
		for (int i = 0; i < members.size(); i++) {
			titles.add(members.get(i).getTitle());
			if (member != null && member.getId().equals(members.get(i).getId())) {
				selected = i;
			}
		}
		Spinner spinner = (Spinner) findViewById(R.id.member_type);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, titles));
		spinner.setSelection(selected);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// member is replaced with the list entry, so later prices and the order use the
				// level shown in the spinner.
				member = members.get(position);
				showPrice();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		showPrice();
	}

	private String price() {
		// Without a level, the price reads "¥0".
		if (member == null) {
			return "0";
		}
		// With the month button checked the label shows the level's vip_month text; otherwise it
		// shows the vip_year text.
		return radio_month.isChecked() ? member.getVip_month() : member.getVip_year();
	}

	private void showPrice() {
		member_price.setText("¥" + price());
	}

	@Override
	public void onClick(View v) {
		// Taps on either term button only refresh the price; the term itself is read from
		// radio_month whenever it is needed.
		if (v.getId() != R.id.member_pay) {
			showPrice();
			return;
		}
		if (member == null) {
			ToastUtils.show(this, "未获取到会员类型");
			return;
		}
		PayDialog dialog = new PayDialog(this, new PayDialog.BuyListener() {
			@Override
			public void buy_ls(String payStyle) {
				// The term is sent as "month" or "year", taken from the same radio_month state
				// that priced the dialog.
				String url = MyConfig.RECHARGE_VIP + Utils.getTokenString(MemberUpgradeActivity.this)
						+ "&user_vip=" + member.getId()
						+ "&type=" + (radio_month.isChecked() ? "month" : "year")
						+ "&pay_for=" + payStyle;
				NetDataHelper.getJSON_1(MemberUpgradeActivity.this, payHandler, url, false);
			}
		});
		dialog.setPrice("¥" + price());
		dialog.show();
	}

	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a response whose is_free is 1 counts as opened. A 275 message with text shows
			// that text; any other response, including a 274 one without the flag, shows "支付未完成".
			if (msg.what == 274 && msg.obj instanceof JSONObject && ((JSONObject) msg.obj).optInt("is_free") == 1) {
				ToastUtils.show(MemberUpgradeActivity.this, "开通成功");
				setResult(952);
				finish();
			} else if (msg.what == 275 && msg.obj instanceof String) {
				ToastUtils.show(MemberUpgradeActivity.this, (String) msg.obj);
			} else {
				ToastUtils.show(MemberUpgradeActivity.this, "支付未完成");
			}
		}
	};
}
