/*
 * Builds a document category from a JSON object by reading "doc_category_id", "title" and an
 * optional "childs" array. Each child goes through this same constructor, so nested categories are
 * built recursively to any depth. Missing keys leave their fields null. A JSON error is printed,
 * and whatever was set before it is kept.
 */
package com.alnorex.project.alsrobot.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * The document category
 */
public class ArticleLibCategory extends BeanContent {
	private static final long serialVersionUID = 1L;
	
	private String title;
	private String doc_category_id;
	/**
	 * This stays null when "childs" is absent or empty. It never holds an empty list.
	 */
	private ArrayList<ArticleLibCategory> secondDocCategoryList;
	
	public ArrayList<ArticleLibCategory> getSecondDocCategoryList() {
		return secondDocCategoryList;
	}
	/**
	 * setSecondDocCategoryList(二级栏目)
	 * @param SecondJson
	 */
	public void setSecondDocCategoryList(JSONArray SecondJson) {
		// A fresh list replaces the field on every call. If entry 2 of 3 is not an object, the
		// loop stops and the list keeps only entry 1.
		ArrayList<ArticleLibCategory> secondDocCategoryList = new ArrayList<ArticleLibCategory>();
		
		try {
			for (int i = 0; i < SecondJson.length(); i++) {
				ArticleLibCategory secondCategory = new ArticleLibCategory(SecondJson.getJSONObject(i));
				 
				secondDocCategoryList.add(secondCategory);
	}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		this.secondDocCategoryList = secondDocCategoryList;
	}
	
	/**
	 * 栏目构造器
	 */
	public ArticleLibCategory(JSONObject object) {
		super(object);
		System.out.println(""+object.toString());

		try {
			if (object.has("doc_category_id")) {
				this.setDoc_category_id(object.getString("doc_category_id"));
			}
			if (object.has("title")) {
				this.setTitle(object.getString("title"));
			}
			if (object.has("childs")) {
				JSONArray SenondJson = (JSONArray) object.get("childs");
				// An empty array is skipped, which keeps the child list null.
				if (SenondJson != null && SenondJson.length() > 0) {
					this.setSecondDocCategoryList(SenondJson);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDoc_category_id() {
		return doc_category_id;
	}
	public void setDoc_category_id(String doc_category_id) {
		this.doc_category_id = doc_category_id;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
