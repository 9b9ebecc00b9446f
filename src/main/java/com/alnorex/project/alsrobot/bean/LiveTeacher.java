package com.alnorex.project.alsrobot.bean;

import org.json.JSONObject;

/**
 * A lecturer who gives live courses (Live/getLiveTeachers), as offered by the live hall's
 * lecturer filter.
 */
public class LiveTeacher {

	private String id;
	private String name;

	public LiveTeacher(JSONObject data) {
		id = data.optString("id");
		name = data.optString("name");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
