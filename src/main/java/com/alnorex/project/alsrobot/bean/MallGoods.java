/*
 * Wraps a mall goods response: the "rank" array becomes MallGoodsRank objects and the "list" array
 * becomes MallGoodsList objects.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallGoods implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private ArrayList<MallGoodsRank> ranks;
	private ArrayList<MallGoodsList> lists;
	/**
	 * @return the ranks
	 */
	public ArrayList<MallGoodsRank> getRanks() {
		return ranks;
	}
	/**
	 * @param jary the ranks to parse and set
	 * @throws JSONException 
	 */
	public void setRanks(JSONArray jary) throws JSONException {
		// Builds into a local list and assigns it only after every element has parsed, so a
		// JSONException leaves the previous ranks in place.
		ArrayList<MallGoodsRank> ranks2 = new ArrayList<MallGoodsRank>();
		for(int i = 0; i<jary.length(); i++){
			MallGoodsRank rank = new MallGoodsRank((JSONObject) jary.getJSONObject(i));
			ranks2.add(rank);
		}
		this.ranks = ranks2;
	}
	/**
	 * @return the lists
	 */
	public ArrayList<MallGoodsList> getLists() {
		return lists;
	}
	/**
	 * @param jary the lists to parse and set
	 * @throws JSONException 
	 */
	public void setLists(JSONArray jary) throws JSONException {
		// Same as setRanks: the field changes only if the whole array parses.
		ArrayList<MallGoodsList> lists2 = new ArrayList<MallGoodsList>();
		for(int i = 0; i<jary.length(); i++){
			MallGoodsList list = new MallGoodsList((JSONObject) jary.getJSONObject(i));
			lists2.add(list);
		}
		
		this.lists = lists2;
	}
	
	public MallGoods(JSONObject data)
	{
		System.out.println(""+data.toString());
		try {
			// rank is parsed before list; if "rank" is missing or bad, the exception skips
			// setLists too and both fields stay null.
			setRanks(data.getJSONArray("rank"));
		
			setLists(data.getJSONArray("list"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
