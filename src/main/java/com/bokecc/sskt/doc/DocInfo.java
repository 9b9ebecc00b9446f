/*
 * Serializable record for one classroom document: room id, document id, name, size, MD5 checksum,
 * thumbnail URL, page image URLs and page count. It only stores and returns values, with no checks
 * on them.
 */
package com.bokecc.sskt.doc;

import java.io.Serializable;
import java.util.ArrayList;

public class DocInfo implements Serializable {

	private String roomId; // 课堂ID
	private String docId; // 文档ID
	private String mName; // 文档名称
	private boolean useSDK;
	private long size; // 文档大小
	private String md5; // 文档MD5校验码
	private String thumbnailsUrl;// 缩略图地址
	private ArrayList<String> allImgUrls;// 文档图片地址列表
	/**
	 * Set on its own, apart from allImgUrls, so nothing here keeps it equal to the number of image
	 * URLs.
	 */
	private int pageTotalNum; // 当前文档总页数

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	/**
	 * getName and setName read and write the field mName.
	 */
	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getMD5() {
		return md5;
	}

	public void setMD5(String mD5) {
		this.md5 = mD5;
	}

	public int getPageTotalNum() {
		return pageTotalNum;
	}

	public void setPageTotalNum(int pageTotalNum) {
		this.pageTotalNum = pageTotalNum;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public boolean isUseSDK() {
		return useSDK;
	}

	public void setUseSDK(boolean useSDK) {
		this.useSDK = useSDK;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getThumbnailsUrl() {
		return thumbnailsUrl;
	}

	public void setThumbnailsUrl(String thumbnailsUrl) {
		this.thumbnailsUrl = thumbnailsUrl;
	}

	/**
	 * The same list object is stored and returned, so changes through it are shared with every
	 * holder; it stays null until set.
	 */
	public ArrayList<String> getAllImgUrls() {
		return allImgUrls;
	}

	public void setAllImgUrls(ArrayList<String> allImgUrls) {
		this.allImgUrls = allImgUrls;
	}

}
