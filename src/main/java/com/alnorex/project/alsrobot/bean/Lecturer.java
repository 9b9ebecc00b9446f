/*
 * Holds one lecturer's profile, parsed from a JSON object. The JSON constructor hands the object
 * to BeanContent first and then to setData, which copies each key that is present into a field
 * through its setter and leaves absent keys at their current values. Nested follow_state and
 * ext_info objects become a Follow_state and a zhibo User, and count_info can override the
 * follower count. Two pairs of accessors share a field (getInro/getIntro on inro,
 * getHeadimg/getHead_img on headimg), and equals compares only the core identity and display
 * fields.
 */
package com.alnorex.project.alsrobot.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.json.JSONObject;

public class Lecturer extends BeanContent {

	private static final long serialVersionUID = -3529493388288457864L;
	
	private int id;
	private int uid;
	private String name;
	/**
	 * Backs both getInro/setInro and getIntro/setIntro; setData fills it from the JSON key "inro".
	 */
	private String inro;
	private int head_id;
	private String title;
	/**
	 * Backs both getHeadimg/setHeadimg and getHead_img/setHead_img; setData writes it through
	 * setHead_img.
	 */
	private String headimg;
	/**
	 * Stored as the raw int; getIs_del turns it into a boolean.
	 */
	private int is_del;
	private String ctime ;
	private String offline_price;
	private String online_price;//在线价格
	private int video_count;
	private String label;//个人标签
	private String teach_evaluation;
	private String teach_way;
	private String teacher_age;
	private String high_school;
	private String graduate_school;
	/**
	 * setData can write this twice, first from the top-level key and then from count_info, and the
	 * second write wins.
	 */
	private int follower_count;
	private String subject_category;
	private Follow_state follow_state;//关注状态
	/**
	 * Not filled from JSON; equals compares it with Bitmap.equals.
	 */
	private Bitmap photo;
	private com.alnorex.project.alsrobot.moudle.zhibo.bean.User ext_info;
	//填写的提交信息
	private String Teach_areas;//教学区域
	private String teacher_schedule;//授课时间安排
	
	//混合详情信息
	private String course_count;
	private String reservation_count;//预约量
	private String review_count;//评论量
	private String views;
	
	
	public com.alnorex.project.alsrobot.moudle.zhibo.bean.User getExt_info() {
		return ext_info;
	}

	public void setExt_info(com.alnorex.project.alsrobot.moudle.zhibo.bean.User ext_info) {
		this.ext_info = ext_info;
	}

	
	public String getSubject_category() {
		return subject_category;
	}

	public void setSubject_category(String subject_category) {
		this.subject_category = subject_category;
	}
	
	public void setOffline_price(String offline_price) {
		this.offline_price = offline_price;
	}
	
	public String getOffline_price() {
		return offline_price;
	}
		
	public void setOnline_price(String online_price) {
		this.online_price = online_price;
	}
	
	public String getOnline_price() {
		return online_price;
	}
	
	public String getInro() {
		return inro;
	}

	public void setInro(String inro) {
		this.inro = inro;
	}

	
	public String getTeach_areas() {
		return Teach_areas;
	}

	public void setTeach_areas(String teach_areas) {
		Teach_areas = teach_areas;
	}

	public String getTeacher_schedule() {
		return teacher_schedule;
	}

	public void setTeacher_schedule(String teacher_schedule) {
		this.teacher_schedule = teacher_schedule;
	}
	
	public String getCourse_count() {
		return course_count;
	}
	
	public void setCourse_count(String course_count) {
		this.course_count = course_count;
	}
	
	public String getReservation_count() {
		return reservation_count;
	}

	public void setReservation_count(String reservation_count) {
		this.reservation_count = reservation_count;
	}

	public String getReview_count() {
		return review_count;
	}

	public void setReview_count(String review_count) {
		this.review_count = review_count;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public Follow_state getFollow_state() {
		return follow_state;
	}

	public void setFollow_state(Follow_state follow_state) {
		this.follow_state = follow_state;
	}

	public int getFollower_count() {
		return follower_count;
	}

	public void setFollower_count(int follower_count) {
		this.follower_count = follower_count;
	}
	
	public String getGraduate_school() {
		return graduate_school;
	}

	public void setGraduate_school(String graduate_school) {
		this.graduate_school = graduate_school;
	}

	public String getHigh_school() {
		return high_school;
	}

	public void setHigh_school(String high_school) {
		this.high_school = high_school;
	}
	
	public String getTeacher_age() {
		return teacher_age;
	}
	
	public void setTeacher_age(String teacher_age) {
		this.teacher_age = teacher_age;
	}
	
	public String getTeach_way() {
		return teach_way;
	}
	
	public void setTeach_way(String teach_way) {
		this.teach_way = teach_way;
	}
	
	public String getTeach_evaluation() {
		return teach_evaluation;
	}

	public void setTeach_evaluation(String teach_evaluation) {
		this.teach_evaluation = teach_evaluation;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return inro;
	}

	public void setIntro(String intro) {
		this.inro = intro;
	}

	public int getHead_id() {
		return head_id;
	}

	public void setHead_id(int head_id) {
		this.head_id = head_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * True only when is_del is exactly 1; 0, 2 or any other value gives false.
	 */
	public boolean getIs_del() {
		return is_del == 1;
	}

	public void setIs_del(int is_del) {
		this.is_del = is_del;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public int getVideo_count() {
		return video_count;
	}

	public void setVideo_count(int video_count) {
		this.video_count = video_count;
	}
	
	public String getHead_img() {
		return headimg;
	}

	public void setHead_img(String head_img) {
		this.headimg = head_img;
	}

	/**
	 * Passes the ids to BeanContent and also keeps this class's own copies, which its getters and
	 * equals read.
	 */
	public Lecturer(int id, int uid) {
		super(id, uid);
		this.id = id;
		this.uid = uid;
	}
	
	/**
	 * Mirrors the values into this class's own fields after BeanContent gets them; every other
	 * field stays null or 0.
	 */
	public Lecturer(int id, String name, String inro, String headimg, int video_count) {
		super(id, name, inro, headimg, video_count);
		this.id = id;
		this.name = name;
		this.inro = inro;
		this.headimg = headimg;
		this.video_count = video_count;
	}
	
	/**
	 * BeanContent parses the object first, then setData fills this class's fields; a key missing
	 * here leaves its field at the Java default.
	 */
	public Lecturer(JSONObject data) {
		super(data);
		setData(data);
	}
	
	/**
	 * Each key is guarded by has(), so calling this again with a partial object updates only the
	 * keys it carries and keeps the rest. optInt gives 0 when a value is not a number, and
	 * optString returns the value as text.
	 */
	public void setData(JSONObject data)
	{
		if(data.has("id")){
			setId(data.optInt("id"));
		}
		
		if(data.has("uid")){
			setUid(data.optInt("uid"));
		}
		
		if(data.has("name")){
			setName(data.optString("name"));
		}
		
		if(data.has("inro")){
			// The JSON key is "inro"; setIntro writes the same field as setInro.
			setIntro(data.optString("inro"));
		}
		
		if(data.has("headimg")){
			setHead_img(data.optString("headimg"));
		}
		
		if(data.has("video_count")){
			setVideo_count(data.optInt("video_count"));
		}
		
		if(data.has("label")){
			setLabel(data.optString("label"));
		}
		
		if(data.has("teach_evaluation")){
			setTeach_evaluation(data.optString("teach_evaluation"));
		}
		
		if(data.has("teach_way")){
			setTeach_way(data.optString("teach_way"));
		}
		
		if (data.has("teacher_age")) {
			setTeacher_age(data.optString("teacher_age"));
		}
		
		if (data.has("high_school")) {
			setHigh_school(data.optString("high_school"));
		}
		
		if (data.has("graduate_school")) {
			setGraduate_school(data.optString("graduate_school"));
		}
		
		if (data.has("follower_count")) {
			setFollower_count(data.optInt("follower_count"));
		}
		
		if (data.has("subject_category")) {
			setSubject_category(data.optString("subject_category"));
		}
		
		if(data.has("Teach_areas")){
			setTeach_areas(data.optString("Teach_areas"));
		}
		if(data.has("teacher_schedule")){
			setTeacher_schedule(data.optString("teacher_schedule"));
		}
		
		if(data.has("course_count")){
			setCourse_count(data.optString("course_count"));
		}
		if(data.has("reservation_count")){
			setReservation_count(data.optString("reservation_count"));
		}
		if(data.has("review_count")){
			setReview_count(data.optString("review_count"));
		}
		
		if(data.has("views")){
			setViews(data.optString("views"));
		}
		
		if(data.has("offline_price")){
			setOffline_price(data.optString("offline_price"));
		}
		if(data.has("online_price")){
			setOnline_price(data.optString("online_price"));
		}
		
		if(data.has("follow_state")){
			// Only a JSON object replaces the follow state; any other value under the key leaves
			// the current one untouched.
			if (data.optJSONObject("follow_state") != null) {
				setFollow_state(new Follow_state(data.optJSONObject("follow_state")));
			}
		}
		
		if (data.has("ext_info")) {
			// Builds the zhibo User from the nested object read with optJSONObject.
			setExt_info(new com.alnorex.project.alsrobot.moudle.zhibo.bean.User(data.optJSONObject("ext_info")));
		}
		
		if(data.has("count_info")){
			// Runs after the top-level follower_count, so it overrides it: with follower_count 5
			// and count_info {follower_count: 8} the result is 8, and a count_info without that
			// key sets 0.
			JSONObject json = data.optJSONObject("count_info");
			setFollower_count(json.optInt("follower_count"));
		}
	}
	
	/**
	 * Compares ctime, head_id, headimg, id, inro, is_del, name, photo, title, uid and video_count;
	 * prices, labels, counts, follow state and ext_info are ignored, so two lecturers that differ
	 * only in follower_count are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Lecturer other = (Lecturer) obj;
		if (ctime == null) {
			if (other.ctime != null)
				return false;
		} else if (!ctime.equals(other.ctime))
			return false;
		if (head_id != other.head_id)
			return false;
		if (headimg == null) {
			if (other.headimg != null)
				return false;
		} else if (!headimg.equals(other.headimg))
			return false;
		if (id != other.id)
			return false;
		if (inro == null) {
			if (other.inro != null)
				return false;
		} else if (!inro.equals(other.inro))
			return false;
		if (is_del != other.is_del)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (photo == null) {
			if (other.photo != null)
				return false;
		} else if (!photo.equals(other.photo))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (uid != other.uid)
			return false;
		if (video_count != other.video_count)
			return false;
		return true;
	}

	/**
	 * Holds the following and follower values from the nested follow_state object; as a non-static
	 * inner class, each instance is tied to an enclosing Lecturer.
	 */
	public class Follow_state implements Serializable {
		private int following;//关注
		private int follower;//粉丝
		
		public Follow_state() {}
		
		public Follow_state(JSONObject data) {
			// Keys that are missing keep the int default of 0.
			if (data.has("following")) {
				setFollowing(data.optInt("following"));
			}
			
			if (data.has("follower")) {
				setFollower(data.optInt("follower"));
			}
		}
		
		public int getFollowing() {
			return following;
		}
		
		public void setFollowing(int following) {
			this.following = following;
		}
		
		public int getFollower() {
			return follower;
		}
		
		public void setFollower(int follower) {
			this.follower = follower;
		}
	}
}
