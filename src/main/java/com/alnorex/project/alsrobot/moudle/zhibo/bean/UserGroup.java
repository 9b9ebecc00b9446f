/*
 * Holds one user group's descriptive values, filled either through its setters or all at once from
 * a JSON object whose keys match the field names. Every field is a String, including the creation
 * time and the authentication flag, and each getter returns the stored reference unchanged.
 */
package com.alnorex.project.alsrobot.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class UserGroup implements Serializable {

	private String userGroupId;//用户组的课程id
	private String userGroupName;//课程的名称
	private String ctime;//创建的时间
	private String userGroupIcon;//用户组的icon
	private String userGroupType;//用户组类型
	private String appName;//APP名称
	/**
	 * Kept as the raw string from the JSON; this class never turns it into a boolean.
	 */
	private String isAuthenticate;// 是否是V
	private String userGroupIconUrl;//userGroupIcon图片的URL

	public UserGroup(){
		
	}
	/**
	 * Copies all eight keys with optString and no has() check, so an absent key becomes an empty
	 * string here, whereas the no-argument constructor leaves every field null. The json argument
	 * must not be null, since the first call already dereferences it.
	 */
	public UserGroup(JSONObject json){
		
		this.setUserGroupId(json.optString("userGroupId"));
		this.setUserGroupName(json.optString("userGroupName"));
        this.setCtime(json.optString("ctime"));
        this.setUserGroupIcon(json.optString("userGroupIcon"));
        this.setUserGroupType(json.optString("userGroupType"));
        this.setAppName(json.optString("appName"));
        this.setIsAuthenticate(json.optString("isAuthenticate"));
        this.setUserGroupIconUrl(json.optString("userGroupIconUrl"));
        
	}
	public void setUserGroupId(String userGroupId) {
		this.userGroupId = userGroupId;
	}
	public String getUserGroupId() {
		return userGroupId;
	}
	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}
	public String getUserGroupName() {
		return userGroupName;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getCtime() {
		return ctime;
	}
	public void setUserGroupIcon(String userGroupIcon) {
		this.userGroupIcon = userGroupIcon;
	}
	public String getUserGroupIcon() {
		return userGroupIcon;
	}
	public void setUserGroupType(String userGroupType) {
		this.userGroupType = userGroupType;
	}
	public String getUserGroupType() {
		return userGroupType;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppName() {
		return appName;
	}

    public void setIsAuthenticate(String isAuthenticate) {
        this.isAuthenticate = isAuthenticate;
    }

    public String getIsAuthenticate() {
        return isAuthenticate;
    }

    public void setUserGroupIconUrl(String userGroupIconUrl) {
        this.userGroupIconUrl = userGroupIconUrl;
    }

    public String getUserGroupIconUrl() {
        return userGroupIconUrl;
    }

   
}
