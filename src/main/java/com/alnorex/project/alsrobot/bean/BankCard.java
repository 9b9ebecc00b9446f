/*
 * Parses the user's bank card from JSON into fields read only through getters; being Serializable,
 * a card can travel whole in an Intent or Bundle.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's bound bank card (User&act=card). province, city and area are area ids.
 */
public class BankCard implements Serializable {
	private String account;
	private String accountmaster;
	private String accounttype;
	private String bankofdeposit;
	private String location;
	private String tel_num;
	private int province;
	private int city;
	private int area;

	public BankCard(JSONObject json) throws JSONException {
		// account is the only required key: getString throws JSONException when it is missing,
		// aborting the whole card, while every other field is read with opt and falls back to an
		// empty string or 0.
		account = json.getString("account");
		accountmaster = json.optString("accountmaster");
		accounttype = json.optString("accounttype");
		bankofdeposit = json.optString("bankofdeposit");
		location = json.optString("location");
		tel_num = json.optString("tel_num");
		// The area ids come back as 0 when absent or not numeric, so 0 stands for an unset
		// province, city or district.
		province = json.optInt("province");
		city = json.optInt("city");
		area = json.optInt("area");
	}

	public String getAccount() {
		return account;
	}

	public String getAccountmaster() {
		return accountmaster;
	}

	public String getAccounttype() {
		return accounttype;
	}

	public String getBankofdeposit() {
		return bankofdeposit;
	}

	public String getLocation() {
		return location;
	}

	public String getTel_num() {
		return tel_num;
	}

	public int getProvince() {
		return province;
	}

	public int getCity() {
		return city;
	}

	public int getArea() {
		return area;
	}
}
