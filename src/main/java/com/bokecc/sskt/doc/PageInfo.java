/*
 * Names the document page on screen by document id, page index and page URL; DrawInfo.startDrawing
 * uses the id and index to find annotations. Defaults describe a whiteboard page, and values can
 * be filled from two JSON shapes.
 */
package com.bokecc.sskt.doc;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档页信息
 */
public class PageInfo implements Serializable {
	private String docId = "WhiteBorad"; // 文档ID，默认显示的白板
	private int pageIndex = -1; // 文档页码
	private String pageUrl = "#"; // 文档页地址

	public PageInfo() {

	}

	public PageInfo(JSONObject data) throws JSONException {
		docId = data.getString("docid");
		pageIndex = data.getInt("page");
		pageUrl = data.getString("url");
	}

	/**
	 * History data uses other keys; fields are assigned one by one, so a missing later key throws
	 * after earlier fields have already changed.
	 */
	public void setHistoryPageInfo(JSONObject data) throws JSONException {
		docId = data.getString("encryptDocId");
		pageIndex = data.getInt("pageNum");
		pageUrl = data.getString("url");
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getDocId() {
		return docId;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	@Override
	public String toString() {
		return "PageInfo{" +
				"docId='" + docId + '\'' +
				", pageIndex=" + pageIndex +
				", pageUrl='" + pageUrl + '\'' +
				'}';
	}
}
