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

	public GroupMember(JSONObject obj) throws JSONException {
		uid = obj.getString("uid");
		uname = obj.optString("uname");
		userface = obj.optString("userface");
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
}
