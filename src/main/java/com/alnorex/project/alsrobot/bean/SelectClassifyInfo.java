/*
 * Holds a news category's title and id, filled by Gson, which matches JSON keys to these field
 * names and not to the getters.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

/**
 * 资讯分类（Gson解析）
 */
public class SelectClassifyInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String zy_topic_category_id;

	public String getTitle() {
		return title;
	}

	public String getZy_Topic_category_id() {
		return zy_topic_category_id;
	}
}
