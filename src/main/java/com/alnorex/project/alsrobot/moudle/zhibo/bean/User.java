package com.alnorex.project.alsrobot.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Extra user info sent with a course ("user") or a lecturer ("ext_info"). A null object leaves
 * every field empty.
 */
public class User implements Serializable {

	private String location;
	private int follower_count;

	public User(JSONObject json) {
		if (json == null) {
			return;
		}
		location = json.optString("location");
		follower_count = json.optInt("follower_count");
	}

	public String getLocation() {
		return location;
	}

	public int getFollower_count() {
		return follower_count;
	}
}
