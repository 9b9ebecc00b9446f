package com.alnorex.project.alsrobot.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The recording of a live session, read from the "livePlayback" object inside ZhiBoRoomBean.
 */
public class ZhiBoRoomBeanLivePlayBack implements Serializable {

	private String number;// 点播编号
	private String token;// 点播口令

	public ZhiBoRoomBeanLivePlayBack(JSONObject json) {
		number = json.optString("number");
		token = json.optString("token");
	}

	public String getNumber() {
		return number;
	}

	public String getToken() {
		return token;
	}
}
