/*
 * Extends the parsed topic with the collect row's own topic id, group id and admin flag.
 */
package com.alnorex.project.alsrobot.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的小组话题：话题字段，加上话题id(tid)、小组id(gid)和当前用户是否为该小组管理员(is_admin)
 */
public class CollectTheme extends GroupTheme {
	private static final long serialVersionUID = 1L;
	private String tid;
	private String gid;
	private int is_admin;

	public CollectTheme(JSONObject obj) throws JSONException {
		super(obj);
		// When the row has no "tid", the topic id already parsed by GroupTheme is used, which is
		// why super(obj) has to run first.
		tid = obj.optString("tid", getId());
		gid = obj.optString("gid");
		is_admin = obj.optInt("is_admin");
	}

	public String getTid() {
		return tid;
	}

	public String getGid() {
		return gid;
	}

	public int getIs_admin() {
		return is_admin;
	}
}
