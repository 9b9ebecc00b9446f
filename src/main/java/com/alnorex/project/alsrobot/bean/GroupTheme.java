/*
 * Parses one group topic from JSON into fields read only through getters; the topic id is required
 * and every counter or flag has a default. CollectTheme extends it and uses the id this
 * constructor sets.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组话题（帖子）
 */
public class GroupTheme implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String uid;
	private String uname;
	private String title;
	private String content;
	private String ctime;
	private String replycount;
	private String top;
	private String dist;
	private String lock;
	private int is_collect;

	public GroupTheme(JSONObject obj) throws JSONException {
		// getString throws JSONException when "id" is absent, which rejects the whole topic.
		id = obj.getString("id");
		uid = obj.optString("uid");
		uname = obj.optString("uname");
		title = obj.optString("title");
		content = obj.optString("content");
		ctime = obj.optString("ctime");
		replycount = obj.optString("replycount", "0");
		// top, dist and lock are kept as the strings the server sends and default to "0" when
		// absent, so a missing flag reads the same as one set to "0".
		top = obj.optString("top", "0");
		dist = obj.optString("dist", "0");
		lock = obj.optString("lock", "0");
		is_collect = obj.optInt("is_collect");
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public String getReplycount() {
		return replycount;
	}

	public String getTop() {
		return top;
	}

	public String getDist() {
		return dist;
	}

	public String getLock() {
		return lock;
	}

	public int getIs_collect() {
		return is_collect;
	}
}
