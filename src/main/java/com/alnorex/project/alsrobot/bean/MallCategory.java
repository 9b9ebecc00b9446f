/*
 * Represents a mall goods category, possibly with sub-categories. The JSON constructor reads the
 * id and title and, when "childs" is a non-empty array, builds one MallCategory per element, each
 * of which parses its own childs, so the tree follows the JSON nesting.
 */
package com.alnorex.project.alsrobot.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCategory extends BeanContent {
	
	private static final long serialVersionUID = 1L;
	
	private String goods_category_id;
	private String title;
	/**
	 * Stays null when the JSON has no childs key or has an empty array, so callers must check for
	 * null rather than for an empty list.
	 */
	private ArrayList<MallCategory> secondMallCategoryList;
	/**
	 * @return the secondMallCategoryList
	 */
	public ArrayList<MallCategory> getSecondMallCategoryList() {
		return secondMallCategoryList;
	}

	/**
	 * @param secondJson the child categories to parse and set
	 */
	public void setSecondMallCategoryList(JSONArray secondJson) {
		ArrayList<MallCategory> secondMallCategoryList = new ArrayList<MallCategory>();
		// On a JSONException the children parsed so far are kept: with three entries where the
		// second is not an object, the list holds only the first.
		try {
			for(int i = 0; i<secondJson.length(); i++)
			{
				MallCategory secondCategory  = new MallCategory(secondJson.getJSONObject(i));
				secondMallCategoryList.add(secondCategory);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		this.secondMallCategoryList = secondMallCategoryList;
	}

	public MallCategory() {
		super();
	}
	
	public MallCategory(JSONObject data)
	{
		super(data);
		try {
			if(data.has("goods_category_id") ){
				setGoods_category_id(data.getString("goods_category_id"));
			}
			
			if(data.has("title") ){
				setTitle(data.getString("title"));
			}
			
			if(data.has("childs")){
				JSONArray secondJson = (JSONArray) data.get("childs");
				if(secondJson  != null && secondJson .length()>0){
					setSecondMallCategoryList(secondJson);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getGoods_category_id() {
		return goods_category_id;
	}

	public void setGoods_category_id(String goods_category_id) {
		this.goods_category_id = goods_category_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
