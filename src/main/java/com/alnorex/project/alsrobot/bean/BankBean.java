package com.alnorex.project.alsrobot.bean;

import org.json.JSONObject;

/**
 * A bank card offered for income withdrawal (card_list of the unionpay pay_type): its id and the
 * text shown for it.
 */
public class BankBean {
	private int id;
	private String card_info;

	public BankBean(JSONObject json) {
		if (json != null) {
			id = json.optInt("id");
			card_info = json.optString("card_info");
		}
	}

	public int getId() {
		return id;
	}

	public String getCard_info() {
		return card_info;
	}
}
