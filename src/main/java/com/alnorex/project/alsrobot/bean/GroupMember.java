/*
 * Parses one group member from JSON; the uid is required and every other field is optional.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组成员
 */
public class GroupMember implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String uname;
	private String userface;
	private String level;
	private String reason;

	public GroupMember(JSONObject obj) throws JSONException {
		// getString throws JSONException when uid is missing, so a member without an id is never
		// built.
		uid = obj.getString("uid");
		uname = obj.optString("uname");
		userface = obj.optString("userface");
		// A member with no level is treated as an ordinary member.
		level = obj.optString("level", "member");
		reason = obj.optString("reason");
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getUserface() {
		return userface;
	}

	/** creator, admin 或 member */
	public String getLevel() {
		return level;
	}

	/** 申请加入的理由 */
	public String getReason() {
		return reason;
	}
}
