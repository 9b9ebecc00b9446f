/*
 * Reads one delivery address from a JSON object. Only address_id is required; the other fields
 * default to empty text, and is_default defaults to "0".
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址 (Address&act=getAddressList): province, city and area are names; is_default is "1" for
 * the default address, else "0".
 */
public class ReceiveGoodsAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address_id;
	private String name;
	private String phone;
	private String province;
	private String city;
	private String area;
	private String address;
	private String is_default;

	public ReceiveGoodsAddress(JSONObject json) throws JSONException {
		// getString throws JSONException when address_id is missing, so an entry without an id is
		// rejected rather than built with an empty id.
		address_id = json.getString("address_id");
		name = json.optString("name");
		phone = json.optString("phone");
		province = json.optString("province");
		city = json.optString("city");
		area = json.optString("area");
		address = json.optString("address");
		// An absent flag becomes "0", so callers that compare with "1" treat such an address as
		// not the default.
		is_default = json.optString("is_default", "0");
	}

	public String getAddress_id() {
		return address_id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getIs_default() {
		return is_default;
	}
}
