/*
 * Holds one library document parsed from a JSON object; a null object leaves every field at its
 * default, so the getters return null strings and is_buy 0.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 文库文档
 */
public class ArticleLibrary implements Serializable {
	private static final long serialVersionUID = 1L;
	private String doc_id;
	private String title;
	private String attach;
	private String price;
	private int is_buy;

	public ArticleLibrary(JSONObject obj) {
		if (obj == null) {
			return;
		}
		doc_id = obj.optString("doc_id");
		title = obj.optString("title");
		attach = obj.optString("attach");
		// price falls back to "0" when the key is absent, so a missing price still reads as a
		// number-like string rather than an empty one.
		price = obj.optString("price", "0");
		is_buy = obj.optInt("is_buy");
	}

	public String getDoc_id() {
		return doc_id;
	}

	public String getTitle() {
		return title;
	}

	public String getAttach() {
		return attach;
	}

	public String getPrice() {
		return price;
	}

	public int getIs_buy() {
		return is_buy;
	}
}
