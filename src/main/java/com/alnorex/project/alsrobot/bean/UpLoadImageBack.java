/*
 * Mutable holder for an image upload: callers set the local path and type, and the server's reply
 * text is stored afterwards with setBackString. type is 0 until it is set.
 */
package com.alnorex.project.alsrobot.bean;

/**
 * 图片上传 (Net.upLoadImage) 的参数与回执：本地路径、类型，以及服务器的应答文本。
 */
public class UpLoadImageBack {
	private String path;
	private int type;
	private String backString;

	public UpLoadImageBack() {
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBackString() {
		return backString;
	}

	public void setBackString(String backString) {
		this.backString = backString;
	}
}
