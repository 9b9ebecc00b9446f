/*
 * Holds one news article, built either from a JSON object here or by Gson directly into the same
 * field names.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯（JSONObject构造，也由Gson解析）
 */
public class ZiXun implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String image;
	private String dateline;
	private String readcount;
	private String desc;
	private String text;

	public ZiXun(JSONObject obj) throws JSONException {
		// getString makes the id required: a missing id throws JSONException, and the article is
		// not built.
		id = obj.getString("id");
		title = obj.optString("title");
		image = obj.optString("image");
		dateline = obj.optString("dateline");
		// A missing read count shows as "0" rather than as empty text.
		readcount = obj.optString("readcount", "0");
		desc = obj.optString("desc");
		text = obj.optString("text");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getDateline() {
		return dateline;
	}

	public String getReadcount() {
		return readcount;
	}

	public String getDesc() {
		return desc;
	}

	public String getText() {
		return text;
	}
}
