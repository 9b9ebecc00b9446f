package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One banner ad: the image ("banner") and the page it links to ("bannerurl").
 */
public class AdvertBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String banner;
	private String bannerurl;

	public AdvertBean(JSONObject data) {
		banner = data.optString("banner");
		bannerurl = data.optString("bannerurl");
	}

	public String getBanner() {
		return banner;
	}

	public String getBannerurl() {
		return bannerurl;
	}
}
