/*
 * Wraps a room entry response: a numeric type, a live URL and two optional nested objects, body
 * and livePlayback, each parsed into its own bean.
 */
package com.alnorex.project.alsrobot.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ZhiBoRoomBean implements Serializable {

    private int type;//是网页还是app
    private String live_url;//直播地址
	private ZhiBoRoomBeanBody body;//用户的信息
	private ZhiBoRoomBeanLivePlayBack livePlayback;// 回放的信息

	public ZhiBoRoomBeanLivePlayBack getLivePlayback() {
		return livePlayback;
	}

	public void setLivePlayback(ZhiBoRoomBeanLivePlayBack livePlayback) {
		this.livePlayback = livePlayback;
	}

	public ZhiBoRoomBeanBody getBody() {
		return body;
	}

	public void setBody(ZhiBoRoomBeanBody body) {
		this.body = body;
	}

	public ZhiBoRoomBean() {

	}

	/**
	 * Leaves out livePlayback; body is printed through its own toString.
	 */
	@Override
	public String toString() {
		return "[ type = " + type + " live_url = "+ live_url + "body=" + body + " ]";
	}

	/**
	 * Nested objects are built only when their key holds a JSON object. A null or non-object value
	 * leaves the field null, so callers must check getBody() and getLivePlayback() for null.
	 */
	public ZhiBoRoomBean(JSONObject json) {
		if (json.has("type")) {
			this.setType(json.optInt("type"));
		}
		if (json.has("live_url")) {
			this.setLive_url(json.optString("live_url"));
		}
		if (json.has("body")) {
			JSONObject body = json.optJSONObject("body");
			if (body != null) {
				this.setBody(new ZhiBoRoomBeanBody(body));
			}
		}
		if (json.has("livePlayback")) {
			JSONObject livePlayback = json.optJSONObject("livePlayback");
			if (livePlayback != null) {
				this.setLivePlayback(new ZhiBoRoomBeanLivePlayBack(livePlayback));
			}
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLive_url() {
		return live_url;
	}

	public void setLive_url(String live_url) {
		this.live_url = live_url;
	}
}
