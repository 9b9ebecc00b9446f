/*
 * Holds one goods category block: its id, its name and the items in its "data_list" array, each
 * parsed into a MallGoodsListData.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallGoodsList implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cate_id;
	private String cate_name;
	/**
	 * Null until setData_lists runs; after that it is a fresh list.
	 */
	private ArrayList<MallGoodsListData> data_lists;
	/**
	 * @return the data_lists
	 */
	public ArrayList<MallGoodsListData> getData_lists() {
		return data_lists;
	}
	/**
	 * @param jary the data_lists to parse and set
	 */
	public void setData_lists(JSONArray jary) {
		ArrayList<MallGoodsListData> data_lists2 = new ArrayList<MallGoodsListData>();
		// Unlike MallGoods.setRanks, errors are caught here, and the items parsed before the
		// failure are still assigned.
		try {
			for(int i = 0; i<jary.length(); i++){
				MallGoodsListData data_list = new MallGoodsListData((JSONObject) jary.getJSONObject(i));
				data_lists2.add(data_list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		this.data_lists = data_lists2;
	}
	
	public MallGoodsList(JSONObject data)
	{
		try {
			// All three keys are required and read in order, so a missing cate_name leaves
			// cate_name and data_lists null while cate_id is kept; errors are only printed.
			setCate_id(data.getInt("cate_id"));
			setCate_name(data.getString("cate_name"));
		
			setData_lists(data.getJSONArray("data_list"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return the cate_id
	 */
	public int getCate_id() {
		return cate_id;
	}
	/**
	 * @param cate_id the cate_id to set
	 */
	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}
	/**
	 * @return the cate_name
	 */
	public String getCate_name() {
		return cate_name;
	}
	/**
	 * @param cate_name the cate_name to set
	 */
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
