package com.alnorex.project.alsrobot.moudle.owner.coupon;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A coupon or card: type 1 is a coupon worth price, 2 a discount card of discount tenths, 5 a
 * course card. maxprice is the order amount it needs; stime and etime are unix seconds.
 */
public class CouponBean implements Serializable {
	private int coupon_id;
	private String code;
	private int type;
	private double price;
	private double discount;
	private String maxprice;
	private String stime;
	private String etime;

	public CouponBean(JSONObject json) {
		if (json == null) {
			return;
		}
		coupon_id = json.optInt("coupon_id");
		code = json.optString("code");
		type = json.optInt("type");
		price = json.optDouble("price", 0);
		discount = json.optDouble("discount", 0);
		maxprice = json.optString("maxprice");
		stime = json.optString("stime");
		etime = json.optString("etime");
	}

	public int getCoupon_id() {
		return coupon_id;
	}

	public String getCode() {
		return code;
	}

	public int getType() {
		return type;
	}

	public double getPrice() {
		return price;
	}

	public double getDiscount() {
		return discount;
	}

	public String getMaxprice() {
		return maxprice;
	}

	public String getStime() {
		return stime;
	}

	public String getEtime() {
		return etime;
	}
}
