/*
 * Holds one home-page category row read from a JSON object, along with the courses listed under
 * it. The JSON constructor copies each known key into its field through the matching setter, so a
 * key missing from the object leaves that field null rather than empty. The no-argument
 * constructor leaves every field null for callers that fill it through the setters. All scalar
 * values are kept as strings, whatever their JSON type.
 */
package com.alnorex.project.alsrobot.moudle.home;

import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.exception.DataInvalidException;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeClassifyBean implements Serializable{
	private String zy_currency_category_id;
	private String pid;
	private String title;
	private String sort;
	private String is_choice_pc;
	private String is_choice_app;
	private String middle_ids;
	private String icon;

	/**
	 * Courses belonging to this category; this stays null unless the source JSON had a video_list
	 * key.
	 */
	private ArrayList<Courses> video_list;
	
	public HomeClassifyBean(){
		
	}
	
	public void setVideo_list(ArrayList<Courses> video_list) {
		this.video_list = video_list;
	}

	public ArrayList<Courses> getVideo_list() {
		return video_list;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setMiddle_ids(String middle_ids) {
		this.middle_ids = middle_ids;
	}

	public String getMiddle_ids() {
		return middle_ids;
	}

	public void setIs_choice_app(String is_choice_app) {
		this.is_choice_app = is_choice_app;
	}

	public String getIs_choice_app() {
		return is_choice_app;
	}

	public void setIs_choice_pc(String is_choice_pc) {
		this.is_choice_pc = is_choice_pc;
	}

	public String getIs_choice_pc() {
		return is_choice_pc;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return sort;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPid() {
		return pid;
	}

	public void setZy_currency_category_id(String zy_currency_category_id) {
		this.zy_currency_category_id = zy_currency_category_id;
	}

	public String getZy_currency_category_id() {
		return zy_currency_category_id;
	}
	
	
	/**
	 * Each has() check keeps a missing key from touching its field, and optString turns a numeric
	 * value such as 3 into "3".
	 */
	public HomeClassifyBean(JSONObject object) throws JSONException,DataInvalidException{
		if(object.has("zy_currency_category_id")){
			this.setZy_currency_category_id(object.optString("zy_currency_category_id"));
		}
		if(object.has("pid")){
			this.setPid(object.optString("pid"));
		}
		if(object.has("title")){
			this.setTitle(object.optString("title"));
		}
		
		if(object.has("sort")){
			this.setSort(object.optString("sort"));
		}
		
		if(object.has("is_choice_pc")){
			this.setIs_choice_pc(object.optString("is_choice_pc"));
		}
		
		if(object.has("is_choice_app")){
			this.setIs_choice_app(object.optString("is_choice_app"));
		}
		
		if(object.has("middle_ids")){
			this.setMiddle_ids(object.optString("middle_ids"));
		}
		if(object.has("icon")){
			this.setIcon(object.optString("icon"));
		}
		// A new list is built, and each array element is passed to the Courses JSON constructor in
		// array order, so an array of three objects gives three Courses at indices 0 to 2; an
		// empty array gives an empty, non-null list.
		if(object.has("video_list")){
			JSONArray resultsArray = object.optJSONArray("video_list");
			ArrayList<Courses> videoList = new ArrayList<Courses>();
			for(int i=0; i<resultsArray.length(); i++) {
				videoList.add(new Courses(resultsArray.optJSONObject(i)));
			}
			this.setVideo_list(videoList);
		}
		
	}
}
