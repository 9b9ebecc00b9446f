/*
 * Parses an offline course from a JSON object after SectionBaseBean has read its own part of the
 * same object. Every field is a String except price, which is read as a double. Absent keys yield
 * empty text, except course_price, course_order_count, is_buy and is_collect, which yield "0", and
 * price, which yields 0.0. Only is_buy can change after construction.
 */
package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * An offline (classroom) course: Video/lineClassList items, Video/lineClassInfo and an order's
 * source_info. Times are Unix seconds as text; is_buy and is_collect are "0" or "1".
 */
public class OfflineCourse extends SectionBaseBean {

	private String course_id;
	private String course_name;
	private String course_intro;
	private String course_price;
	private double price;
	private String t_price;
	private String imageurl;
	private String listingtime;
	private String uctime;
	private String teach_areas;
	private String teacher_uid;
	private String teacher_name;
	private String course_order_count;
	private String is_buy;
	private String is_collect;

	public OfflineCourse(JSONObject data) throws DataInvalidException {
		// The superclass constructor must run first. It is the only step here that can throw the
		// declared DataInvalidException, because the opt reads below never throw on missing keys.
		super(data);
		course_id = data.optString("course_id");
		course_name = data.optString("course_name");
		course_intro = data.optString("course_intro");
		course_price = data.optString("course_price", "0");
		// optDouble falls back to 0 when the key is missing or its text is not a number. For
		// example, "12.5" gives 12.5, but "free" gives 0.0.
		price = data.optDouble("price", 0);
		t_price = data.optString("t_price");
		imageurl = data.optString("imageurl");
		listingtime = data.optString("listingtime");
		uctime = data.optString("uctime");
		teach_areas = data.optString("teach_areas");
		teacher_uid = data.optString("teacher_uid");
		teacher_name = data.optString("teacher_name");
		course_order_count = data.optString("course_order_count", "0");
		is_buy = data.optString("is_buy", "0");
		is_collect = data.optString("is_collect", "0");
	}

	public String getCourse_id() {
		return course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getCourse_intro() {
		return course_intro;
	}

	public String getCourse_price() {
		return course_price;
	}

	public double getPrice() {
		return price;
	}

	public String getT_price() {
		return t_price;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getListingtime() {
		return listingtime;
	}

	public String getUctime() {
		return uctime;
	}

	public String getTeach_areas() {
		return teach_areas;
	}

	public String getTeacher_uid() {
		return teacher_uid;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public String getCourse_order_count() {
		return course_order_count;
	}

	public String getIs_buy() {
		return is_buy;
	}

	/**
	 * Lets the stored purchase flag be switched, for example to "1", without parsing the course
	 * again.
	 */
	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}

	public String getIs_collect() {
		return is_collect;
	}
}
