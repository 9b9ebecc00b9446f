package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of card_list in User&act=banks: the card id, the bank name and the last digits of
 * the card number.
 */
public class MyBank {
	private String id;
	private String accounttype;
	private String card_info_endnum;

	public MyBank(JSONObject json) throws JSONException, DataInvalidException {
		if (json == null) {
			throw new DataInvalidException("");
		}
		id = json.getString("id");
		accounttype = json.optString("accounttype");
		card_info_endnum = json.optString("card_info_endnum");
	}

	public String getId() {
		return id;
	}

	public String getAccounttype() {
		return accounttype;
	}

	public String getCard_info_endnum() {
		return card_info_endnum;
	}
}
