/*
 * Holds one section's id, live_id, title, note and startDate read from a JSONObject; a null object
 * leaves every field null.
 */
package com.alnorex.project.alsrobot.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One lesson (section) of a live course, from the course's "sections" array.
 */
public class SectionBean implements Serializable {

	private String id;
	private String live_id;
	private String title;
	private String note;
	private String startDate;

	public SectionBean(JSONObject json, boolean select) {
		// A null object leaves every field null, so callers must allow null getters.
		if (json == null) {
			return;
		}
		// optString gives "" for a missing key, so a non-null object never leaves these fields
		// null.
		id = json.optString("id");
		live_id = json.optString("live_id");
		title = json.optString("title");
		note = json.optString("note");
		startDate = json.optString("startDate");
	}

	public String getId() {
		return id;
	}

	public String getLive_id() {
		return live_id;
	}

	public String getTitle() {
		return title;
	}

	public String getNote() {
		return note;
	}

	public String getStartDate() {
		return startDate;
	}
}
