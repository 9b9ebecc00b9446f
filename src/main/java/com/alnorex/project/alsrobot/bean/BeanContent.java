/*
 * Serializable base class for beans that holds only a selection flag. The constructors that take
 * arguments ignore them, so subclasses must store their own fields.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable base class of the beans
 */

@SuppressWarnings("serial")
public class BeanContent implements Serializable{
	private boolean isSelect = false; //item是否被选中或者收藏
	
	public BeanContent() {
	}
	
	public BeanContent(int id, int uid) {
	}
	
	public BeanContent(int id, String name, String inro, String headimg, int video_count) {
	}
	
	public BeanContent(JSONObject object) {
	}
	
	public boolean isSelect(){
		return isSelect;
	}
	
	public void setSelect(boolean select){
		this.isSelect = select;
	}
	
}
