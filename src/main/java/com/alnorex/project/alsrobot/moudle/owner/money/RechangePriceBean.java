/*
 * Holds one recharge option built from JSON: the recharge amount and the bonus given with it. If
 * the "give" key is absent, null or empty, the bonus stays "0". If "rechange" is absent, it stays
 * null.
 */
package com.alnorex.project.alsrobot.moudle.owner.money;

import java.io.Serializable;

import org.json.JSONObject;

public class RechangePriceBean implements Serializable{
	public RechangePriceBean(JSONObject item) {
		if (item.has("rechange")) {
			setRechange(item.optString("rechange"));
		}
		
		if (item.has("give")) {
			setGive(item.optString("give"));
		}
	}

	private String rechange;
	private String give="0";

	public void setGive(String give) {
		if(give==null||give.isEmpty()){
			this.give="0";
		}else{
			this.give = give;
		}
	}
	public String getGive() {
		return give;
	}

	public void setRechange(String rechange) {
		this.rechange = rechange;
	}
	public String getRechange() {
		return rechange;
	}
}
