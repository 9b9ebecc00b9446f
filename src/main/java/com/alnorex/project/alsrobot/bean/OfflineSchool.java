package com.alnorex.project.alsrobot.bean;

import org.json.JSONObject;

/**
 * A campus where offline courses are held (the "school" array of Video/screen).
 */
public class OfflineSchool {

	private String id;
	private String title;

	public OfflineSchool(JSONObject data) {
		id = data.optString("id");
		title = data.optString("title");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
