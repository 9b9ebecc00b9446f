/*
 * Reads one newly joined member from a JSON object: uid, name, avatar and vip_type_txt, each kept
 * as text and empty when its key is absent.
 */
package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * 最新开通的会员 (User&act=getNewUserVipList 的 data[])。
 */
public class VipUser {
	private String uid;
	private String uname;
	private String userface;
	private String vip_type_txt;

	/**
	 * A null argument fails with NullPointerException on the first read, not with
	 * DataInvalidException.
	 */
	public VipUser(JSONObject data) throws DataInvalidException {
		uid = data.optString("uid");
		uname = data.optString("uname");
		userface = data.optString("userface");
		vip_type_txt = data.optString("vip_type_txt");
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getUserface() {
		return userface;
	}

	public String getVip_type_txt() {
		return vip_type_txt;
	}
}
