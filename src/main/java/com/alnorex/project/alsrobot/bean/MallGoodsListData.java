/*
 * Wraps one goods entry from a mall category list and parses it exactly as a ranked goods item.
 */
package com.alnorex.project.alsrobot.bean;

import org.json.JSONObject;

/**
 * 商城某一分类的商品（MallGoodsList 的 data_list），字段与排行榜商品相同
 */
public class MallGoodsListData extends MallGoodsRank {
	private static final long serialVersionUID = 1L;

	public MallGoodsListData(JSONObject obj) {
		super(obj);
	}
}
