package com.alnorex.project.alsrobot.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Course category ("zy_currency_category_id", "title", "icon"); its sub-categories come in
 * "childs" and are parsed the same way. A leaf (no children) has a null second-level list.
 */
public class CommonCategory extends BeanContent {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String icon;
	private ArrayList<CommonCategory> secondCategory;

	public CommonCategory(JSONObject data) {
		super(data);
		id = data.optString("zy_currency_category_id");
		title = data.optString("title");
		icon = data.optString("icon");
		JSONArray childs = data.optJSONArray("childs");
		if (childs != null && childs.length() > 0) {
			secondCategory = new ArrayList<CommonCategory>();
			for (int i = 0; i < childs.length(); i++) {
				JSONObject child = childs.optJSONObject(i);
				if (child != null) {
					secondCategory.add(new CommonCategory(child));
				}
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public ArrayList<CommonCategory> getSecondCategory() {
		return secondCategory;
	}
}
