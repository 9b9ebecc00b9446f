/*
 * Loads the user's coupon list once, in onCreate, through NetDataHelper.getJSON_1 and hands the
 * reply to listHandler. The handler turns each JSON object into a CouponBean and gives the list to
 * a BuyCouponAdapter.
 */
package com.alnorex.project.alsrobot.moudle.owner.coupon;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.BuyCouponAdapter;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 我的优惠券: every coupon and card of the user, drawn in its type colours.
 */
public class MyCoupon extends MyActivity {

	private BuyCouponAdapter adapter;
	private TextView tv_wu;

	@SuppressLint("HandlerLeak")
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A new list is built for every message. Any reply other than a JSONArray under what
			// 274 leaves it empty.
			ArrayList<CouponBean> list = new ArrayList<>();
			if (msg.what == 274 && msg.obj instanceof JSONArray) {
				JSONArray array = (JSONArray) msg.obj;
				for (int i = 0; i < array.length(); i++) {
					list.add(new CouponBean(array.optJSONObject(i)));
				}
			}
			adapter.setDatas(list);
			// The empty-state text shows whenever no coupon was parsed, including after a failed
			// request.
			tv_wu.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon);
		initCenterTitleToolbar(this, true, "我的优惠券");
		tv_wu = (TextView) findViewById(R.id.tv_wu);
		RecyclerView list = (RecyclerView) findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(this));
		adapter = new BuyCouponAdapter(this, 1);
		list.setAdapter(adapter);
		// The token string is appended right after the configured URL. The list is not fetched
		// again while the screen stays open.
		NetDataHelper.getJSON_1(this, listHandler, MyConfig.GET_MY_COUPON_LIST + Utils.getTokenString(this), false);
	}
}
