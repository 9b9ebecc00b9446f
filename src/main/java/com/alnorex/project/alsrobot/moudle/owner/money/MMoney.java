/*
 * Builds a money record from a JSON object, keeping each value both as a number and as its raw
 * string, plus an optional card text. A null object, or any absent key, leaves the matching fields
 * at their defaults: 0 for numbers and null for strings.
 */
package com.alnorex.project.alsrobot.moudle.owner.money;

import com.alnorex.project.alsrobot.my.MyBean;

import org.json.JSONObject;

public class MMoney extends MyBean {

	private String card_info;
	private double learn;
	
	public MMoney(JSONObject info) {
		if (info != null) {
			if(info.has("balance")){
				setLearn(info.optDouble("balance"));
				setS_learn(info.optString("balance"));
			}
			// The "learn" key is read after "balance", so it wins when both are present. For
			// example, {"balance":5,"learn":8} ends with learn 8.0 and s_learn "8".
			if(info.has("learn")){
				setLearn(info.optDouble("learn"));
				setS_learn(info.optString("learn"));
			}
			if(info.has("score")){
				setScore(info.optInt("score"));
				setS_score(info.optString("score"));
			}
			if(info.has("card_info")){
				setCard_info(info.optString("card_info"));
			}
		}
	}


	public void setCard_info(String card_info) {
		this.card_info = card_info;
	}
	public String getCard_info() {
		return card_info;
	}
	public void setLearn(double learn) {
		this.learn = learn;
	}
	public double getLearn() {
		return learn;
	}
	private String s_learn;
	public void setS_learn(String s_learn) {
		this.s_learn = s_learn;
	}
	public String getS_learn() {
		return s_learn;
	}

	private int score;
	private String s_score;
	public void setScore(int score) {
		this.score = score;
	}
	public int getScore() {
		return score;
	}
	public void setS_score(String s_score) {
		this.s_score = s_score;
	}
	public String getS_score() {
		return s_score;
	}

	
}
