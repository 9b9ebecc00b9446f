package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * The search record
 */
public class CommonSearchRecord implements Serializable{
	/**
	 * Fields are filled by the JSON constructor from the string values of "id" and "name".
	 */
	private static final long serialVersionUID = 1L;			//序列化UID
	private String searchid;  									//关键字索引ID
	private String searchContent;								//搜索关键字
	
	/**
	 * "id" is read first. If it is missing, the exception skips "name" as well, so both fields
	 * stay null.
	 */
	public CommonSearchRecord(JSONObject object){
		try {
			this.setSearchid(object.getString("id"));
			this.setSearchContent(object.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getSearchid() {
		return searchid;
	}
	public void setSearchid(String searchid) {
		this.searchid = searchid;
	}
	public String getSearchContent() {
		return searchContent;
	}
	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
