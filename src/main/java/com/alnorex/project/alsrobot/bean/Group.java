/*
 * Parses one group from JSON, mapping the server keys membercount, threadcount and logourl to its
 * own field names; being Serializable, it can be passed whole between components.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 小组
 */
public class Group implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String uid;
	private String name;
	private String memberCount;
	private String threadCount;
	private String group_logo_url;
	private String cid0;

	public Group(JSONObject obj) {
		id = obj.optString("id");
		uid = obj.optString("uid");
		name = obj.optString("name");
		// Both counts stay strings and default to "0" when absent, so they can go straight into
		// setText and never show empty.
		memberCount = obj.optString("membercount", "0");
		threadCount = obj.optString("threadcount", "0");
		group_logo_url = obj.optString("logourl");
		cid0 = obj.optString("cid0");
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public String getThreadCount() {
		return threadCount;
	}

	public String getGroup_logo_url() {
		return group_logo_url;
	}

	public String getCid0() {
		return cid0;
	}
}
