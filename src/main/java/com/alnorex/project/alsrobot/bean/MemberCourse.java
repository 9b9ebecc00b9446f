/*
 * Extends the Courses parsing with three member fields, vip_level, limit_discount and buy_count,
 * kept as strings. The constructor lets Courses parse the object and then reads the extra keys in
 * setData2.
 */
package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCourse extends Courses {

	private String vip_level;
	private String limit_discount;
	private String buy_count;
	
	public String getVip_level() {
		return vip_level;
	}
	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}
	public String getLimit_discount() {
		return limit_discount;
	}
	public void setLimit_discount(String limit_discount) {
		this.limit_discount = limit_discount;
	}
	public String getBuy_count() {
		return buy_count;
	}
	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}
	/**
	 * Keys that are absent leave their fields unchanged, which is null on a fresh object.
	 */
	public void setData2(JSONObject data)
	{
		if(data.has("vip_level")){
			setVip_level(data.optString("vip_level"));
		}
		if(data.has("limit_discount")){
			setLimit_discount(data.optString("limit_discount"));
		}
		if(data.has("buy_count")){
			setBuy_count(data.optString("buy_count"));
		}
	}
	
	/**
	 * Exceptions from the Courses constructor propagate, so no MemberCourse exists when the base
	 * data is invalid.
	 */
	public MemberCourse(JSONObject data) throws DataInvalidException, JSONException {
		super(data);
		setData2(data);
	}
	
	/**
	 * Requires Courses.equals to hold and then the three member strings to match, with two nulls
	 * counting as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		if (!super.equals(obj))
			return false;
		MemberCourse other = (MemberCourse) obj;
		if (vip_level == null ? other.vip_level != null : !vip_level.equals(other.vip_level))
			return false;
		if (limit_discount == null ? other.limit_discount != null : !limit_discount.equals(other.limit_discount))
			return false;
		if (buy_count == null ? other.buy_count != null : !buy_count.equals(other.buy_count))
			return false;
		return true;
	}
}
