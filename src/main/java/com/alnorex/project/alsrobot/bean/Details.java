/*
 * Keeps each history entry field, including the amount num, as the raw text the server sent.
 */
package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * 积分、提成或余额的一条明细 (User&act=credit|spilt|account 的 data.data[])。
 */
public class Details {
	private String id;
	private String note;
	private String num;
	private String ctime;

	/**
	 * Every key is read with optString, so a missing key yields an empty string rather than an
	 * exception.
	 */
	public Details(JSONObject data) throws DataInvalidException {
		id = data.optString("id");
		note = data.optString("note");
		num = data.optString("num");
		ctime = data.optString("ctime");
	}

	public String getId() {
		return id;
	}

	public String getNote() {
		return note;
	}

	public String getNum() {
		return num;
	}

	public String getCtime() {
		return ctime;
	}
}
