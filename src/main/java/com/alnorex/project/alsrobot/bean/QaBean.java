/*
 * Describes one question-and-answer category by id, title and icon. It is built either from a JSON
 * object or directly from the three values.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 问答分类
 */
public class QaBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int zy_wenda_category_id;
	private String title;
	private String icon;

	public QaBean(JSONObject obj) {
		// A missing or non-numeric id becomes 0 through optInt. A null obj fails with
		// NullPointerException.
		zy_wenda_category_id = obj.optInt("zy_wenda_category_id");
		title = obj.optString("title");
		icon = obj.optString("icon");
	}

	public QaBean(int zy_wenda_category_id, String title, String icon) {
		this.zy_wenda_category_id = zy_wenda_category_id;
		this.title = title;
		this.icon = icon;
	}

	public int getZy_wenda_category_id() {
		return zy_wenda_category_id;
	}

	public String getTitle() {
		return title;
	}
}
