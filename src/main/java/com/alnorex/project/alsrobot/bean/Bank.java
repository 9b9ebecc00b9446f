package com.alnorex.project.alsrobot.bean;

/**
 * A bank name row saved with FinalDb by UpDataCityService.
 */
public class Bank {
	private int _id;
	private String bank;
	private long time;

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
