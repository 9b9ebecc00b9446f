/*
 * Holds one ranked mall goods item read from JSON, with the id, title, cover and price all kept as
 * text.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商城排行榜商品
 */
public class MallGoodsRank implements Serializable {
	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String title;
	private String cover;
	private String price;

	public MallGoodsRank(JSONObject obj) {
		// A null object is accepted: the constructor returns early, so every getter then yields
		// null instead of empty text.
		if (obj == null) {
			return;
		}
		goods_id = obj.optString("goods_id");
		title = obj.optString("title");
		cover = obj.optString("cover");
		price = obj.optString("price");
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getPrice() {
		return price;
	}
}
