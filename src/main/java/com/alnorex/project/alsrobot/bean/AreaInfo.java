package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * One area (province, city or district) of User&act=addBankCard: its id and name.
 */
public class AreaInfo {
	private String area_id;
	private String title;

	public AreaInfo(JSONObject json) throws DataInvalidException {
		if (json == null || !json.has("area_id")) {
			throw new DataInvalidException("");
		}
		area_id = json.optString("area_id");
		title = json.optString("title");
	}

	public String getArea_id() {
		return area_id;
	}

	public String getTitle() {
		return title;
	}
}
