/*
 * Reads one membership level from a JSON object: its id, title, cover image and the monthly and
 * yearly prices, all kept as text.
 */
package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 会员等级 (User&act=getUserVipList 的 data[])。
 */
public class Member implements Serializable {
	private String id;
	private String title;
	private String cover;
	private String vip_month;
	private String vip_year;

	/**
	 * A key that is absent becomes an empty string through optString. A null data argument fails
	 * with NullPointerException at the first read.
	 */
	public Member(JSONObject data) throws DataInvalidException {
		id = data.optString("id");
		title = data.optString("title");
		cover = data.optString("cover");
		vip_month = data.optString("vip_month");
		vip_year = data.optString("vip_year");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	/** 每月价格 */
	public String getVip_month() {
		return vip_month;
	}

	/** 每年价格 */
	public String getVip_year() {
		return vip_year;
	}
}
