package com.alnorex.project.alsrobot.bean;

/**
 * An area row (province, city or district under pid) saved with FinalDb by UpDataCityService.
 */
public class Province_Entity {
	private int id;
	private int area_id;
	private int pid;
	private int sort;
	private String title;
	private long time;

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
