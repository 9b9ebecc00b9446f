/*
 * Holds the room login details from the body of a room response: user id, domain, account, room
 * number, two passwords and two flags. The JSON constructor fills only the keys that are present
 * and turns the two flags from integers into booleans. The no-argument constructor leaves
 * everything at its default, with null strings, 0 and false.
 */
package com.alnorex.project.alsrobot.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ZhiBoRoomBeanBody implements Serializable {
	private int uid;//用户id
	private String domain;
	private String account;//用户名
	/**
	 * Kept as a String, so a numeric value from the JSON is stored as its text form.
	 */
	private String   number;//房间号
	private String pwd;//用户的密码
	private String join_pwd;//房间的加入密码
	private boolean is_live;//是否为直播
	private boolean livePlayback;//是否开启回放

	public ZhiBoRoomBeanBody(){
		
	}

	/**
	 * Prints the six non-flag fields, including both password values, and omits is_live and
	 * livePlayback.
	 */
	@Override
	public String toString() {
		return "[  domain = " + domain + " uid = " + uid + " account = " + account +
		" number= " + number + " pwd = " + pwd + " join_pwd = " + join_pwd +  " ]";
	}

	public ZhiBoRoomBeanBody(JSONObject json){
		if (json.has("uid")){
			this.setUid(json.optInt("uid"));
		}
		if (json.has("domain")){
			this.setDomain(json.optString("domain"));
		}
		if (json.has("account")){
			this.setAccount(json.optString("account"));
		}
		if (json.has("pwd")){
			this.setPwd(json.optString("pwd"));
		}
		if (json.has("number")){
			this.setNumber(json.optString("number"));
		}
		if (json.has("join_pwd")){
			this.setJoin_pwd(json.optString("join_pwd"));
		}
		// Only the integer 1, or the string "1", means true; 0, 2 or a non-numeric value give
		// false. A missing key keeps the default false.
		if (json.has("is_live")){
			this.setIs_live(json.optInt("is_live") == 1);
		}
		if (json.has("livePlayback")){
			this.setLivePlayback(json.optInt("livePlayback") == 1);
		}
	}

	public void setIs_live(boolean is_live) {
		this.is_live = is_live;
	}

	public boolean is_live() {
		return is_live;
	}

	public void setLivePlayback(boolean livePlayback) {
		this.livePlayback = livePlayback;
	}

	public boolean isLivePlayback() {
		return livePlayback;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getJoin_pwd() {
		return join_pwd;
	}

	public void setJoin_pwd(String join_pwd) {
		this.join_pwd = join_pwd;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	

}
