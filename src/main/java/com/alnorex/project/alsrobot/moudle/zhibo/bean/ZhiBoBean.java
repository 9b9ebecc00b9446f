/*
 * Models one live-stream room listing parsed from a server JSON object, including a nested User
 * record and a list of sections. The JSON constructor and any later caller both go through
 * setData, which copies only the keys that are present. Calling it again on an existing object
 * therefore merges a partial update and keeps earlier values for absent keys. JSON keys differ
 * from field names: for example mhm_id feeds mhmId and beginTime feeds begintime. Two flags are
 * turned into booleans, and the rest are stored as received.
 */
package com.alnorex.project.alsrobot.moudle.zhibo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhiBoBean implements Serializable {

	private boolean isBuy;
	private String fullcategorypath;//分类的路径
	private String mhmId;//直播间的id
	private String title;//直播间的名字
	private String info;//直播间的详细描述
	private String price;//直播间的价格
	private String cover;//直播间的封面图片
	private int score;// 打分
	private int begintime;//直播开始时间
	private int endtime;//直播结束时间
	private String isRe;//是否为回放
	private String isCharge;//本场直播是否需要付费
	private String isDel;//是否被删除
	private User user;//用户的一些基本信息
	private int liveId;
	private String liveCategory;
	private String school;//学校的名称
	private boolean iscollect;//是否收藏了
	private List<SectionBean> sections;// 小节列表
    private String teacher_id; //老师的id

	public ZhiBoBean(){
		
	}
	
	public ZhiBoBean(JSONObject json) {
		this.setData(json);
		
	}

	/**
	 * Each key is checked with has() before reading, so a field is overwritten only when its key
	 * exists. optInt yields 0 when the value is not numeric, so "score":"abc" sets score to 0.
	 */
	public void setData(JSONObject json) {
		if (json.has("fullcategorypath")) {
			this.setFullcategorypath(json.optString("fullcategorypath"));
		}
		if (json.has("mhm_id")) {
			this.setMhmId(json.optString("mhm_id"));
		}
		if (json.has("title")) {
			this.setTitle(json.optString("title"));
		}
		if (json.has("info")) {
			this.setInfo(json.optString("info"));
		}
		if (json.has("price")) {
			this.setPrice(json.optString("price"));
		}
		if (json.has("cover")) {
			this.setCover(json.optString("cover"));
		}
		if (json.has("score")) {
			this.setScore(json.optInt("score"));
		}
		if (json.has("beginTime")) {
			this.setBegintime(json.optInt("beginTime"));
		}
		if (json.has("endTime")) {
			this.setEndtime(json.optInt("endTime"));
		}
		if (json.has("is_re")) {
			this.setIsRe(json.optString("is_re"));
		}
		if (json.has("is_charge")) {
			this.setIsCharge(json.optString("is_charge"));
		}
		if (json.has("is_del")) {
			this.setIsDel(json.optString("is_del"));
		}
		if (json.has("user")) {
			this.setUser(new User(json.optJSONObject("user")));
		}
		if (json.has("live_id")) {
			this.setLiveId(json.optInt("live_id"));
		}
		if (json.has("live_category")) {
			this.setLiveCategory(json.optString("live_category"));
		}
		if (json.has("school")) {
			this.setSchool(json.optString("school"));
		}
		// Unlike the other keys, this one uses optJSONArray, so a sections value that is not an
		// array is skipped rather than clearing the current list.
		if (json.optJSONArray("sections") != null) {
			this.setSections(json.optJSONArray("sections"));
		}
		// Only a value that reads as the integer 1 counts as bought: 1 or "1" gives true, and 0, 2
		// or a non-numeric value give false. An absent key leaves the previous value.
		if (json.has("is_buy")) {
			this.setBuy(json.optInt("is_buy") == 1);
		}
		// Compared as text after trimming, so "1", " 1 " and the number 1 all count as collected,
		// while "true" does not.
		if (json.has("iscollect")) {
			this.setIscollect(json.optString("iscollect").trim().equals("1"));
		}
        if (json.has("teacher_id")) {
            this.setTeacher_id(json.optString("teacher_id"));
        }
	}

	public void setIscollect(boolean iscollect) {
		this.iscollect = iscollect;
	}
	public boolean isCollect() {
		return iscollect;
	}

	public boolean isBuy() {
		return isBuy;
	}

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	public List<SectionBean> getSections() {
		return sections;
	}
	
	/**
	 * Builds a fresh list with one SectionBean per array element, passing false as the second
	 * argument. It then hands the list to the List overload, so the previous list is replaced
	 * rather than appended to.
	 */
	public void setSections(JSONArray sectionsJsonA) {
		List<SectionBean> sectionsA = new ArrayList<SectionBean>();
		for(int i=0 ;i<sectionsJsonA.length(); i++){
			SectionBean sb = new SectionBean(sectionsJsonA.optJSONObject(i),false);
			sectionsA.add(sb);
		}
		this.setSections(sectionsA);
	}

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show up through
     * getSections.
     */
    public void setSections(List<SectionBean> sections) {
		this.sections = sections;
	}
	public void setFullcategorypath(String fullcategorypath) {
		this.fullcategorypath = fullcategorypath;
	}
	public String getFullcategorypath() {
		return fullcategorypath;
	}
	public void setMhmId(String mhmId) {
		this.mhmId = mhmId;
	}
	public String getMhmId() {
		return mhmId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getInfo() {
		return info;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getCover() {
		return cover;
	}
	public void setBegintime(int begintime) {
		this.begintime = begintime;
	}
	public int getBegintime() {
		return begintime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setIsRe(String isRe) {
		this.isRe = isRe;
	}

	public String getIsRe() {
		return isRe;
	}
	public void setIsCharge(String isCharge) {
		this.isCharge = isCharge;
	}
	public String getIsCharge() {
		return isCharge;
	}
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
	public String getIsDel() {
		return isDel;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public User getUser() {
		return user;
	}
	public void setLiveId(int liveId) {
		this.liveId = liveId;
	}
	public int getLiveId() {
		return liveId;
	}
	public void setLiveCategory(String liveCategory) {
		this.liveCategory = liveCategory;
	}
	public String getLiveCategory() {
		return liveCategory;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getSchool() {
		return school;
	}

}
