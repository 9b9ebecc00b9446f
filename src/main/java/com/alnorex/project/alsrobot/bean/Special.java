/*
 * Holds one album parsed from server JSON; the constructor pushes each present key through a
 * setter that may reshape it: titles lose wrapping brackets, epoch-second timestamps become
 * year-month-day text, a comma list becomes a tag array and price objects merge into a map. Keys
 * are read in a fixed order, so later, more specific keys overwrite values set from earlier ones.
 * equals compares the fields one by one and hashCode uses only id, which stays consistent because
 * equal objects must share an id.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑
 */
public class Special implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;// 专辑id
	private int uid; // 创建专辑的用户
	private String album_title; // 专辑标题
	private int album_category; // 专辑分类
	private int big_id;// 所属大课堂
	private int is_del; // 是否删除
	private int album_video; // 是否是视频专辑
	private int video_category; // 视频分类
	private int album_question_count; // 求助数量
	private int album_note_count; // 笔记数量
	private int album_comment_count; // 评论数量
	private float album_score; // 专辑评分
	private int album_collect_count; // 收藏数量
	/**
	 * Stored as given by setCtime; unlike listingtime and uctime it is not converted.
	 */
	private String ctime; // 专辑创建时间
	private String album_intro; // 专辑简介
	/**
	 * Holds the year-month-day text produced by setListingtime, not the raw seconds value.
	 */
	private String listingtime; // 专辑时间
	private String uctime; // 更新时间
	private String big_ids; // 大图片
	private String middle_ids; // 中图片
	private String small_ids; // 小图片
	private int album_order_count;// 订购数量
	private int video_tag_id;// 视频标签id
	private String teaching_ids;// 教学科目ids
	private int teacher_id;// 专辑创建老师
	/**
	 * Null until setStr_tag receives a non-empty string.
	 */
	private String[] str_tag;// 专辑标签数组
	private int iscollect;// 是否收藏
	private int video_cont;//视频数量
	/**
	 * Maps a price name to an integer price; null until a setMoney_data call creates it.
	 */
	private HashMap<String,Integer> money_data;// 价格信息

	public int getVideo_cont() {
		return video_cont;
	}

	public void setVideo_cont(int video_cont) {
		this.video_cont = video_cont;
	}

	public Special() {
	}

	/**
	 * The cover string goes only into big_ids here; the middle and small image fields stay null.
	 */
	public Special(int id, String title, int catId, String cover, float score) {
		setId(id);
		setAlbum_title(title);
		setAlbum_category(catId);
		setBig_ids(cover);
		setAlbum_score(score);
	}
	
	public Special(JSONObject data) throws JSONException {
		// get throws JSONException when id is missing, so the key is required, but an explicit
		// JSON null is accepted and leaves id at 0.
		if (data.get("id") != JSONObject.NULL) {
			setId(data.getInt("id"));
		}
		// album_title is required; getString throws JSONException if it is absent.
		setAlbum_title(data.getString("album_title"));
		if (data.has("album_category")) {
			setAlbum_category(data.getInt("album_category"));
		}

		if (data.has("album_question_count")) {
			setAlbum_question_count(data.getInt("album_question_count"));
		}

		if (data.has("album_note_count")) {
			setAlbum_note_count(data.getInt("album_note_count"));
		}

		if (data.has("album_comment_count")) {
			setAlbum_comment_count(data.getInt("album_comment_count"));
		}

		if (data.has("album_score")) {
			// The score is read with getDouble, so a fractional part is kept: 4.5 is stored as
			// 4.5.
			setAlbum_score((float) data.getDouble("album_score"));
		}

		// Only this count and iscollect skip an explicit JSON null; for the other integer keys a
		// present null value reaches getInt and throws JSONException.
		if (data.has("album_collect_count")
				&& data.get("album_collect_count") != JSONObject.NULL) {
			setAlbum_collect_count(data.getInt("album_collect_count"));
		}

		// cover fills all three image sizes and teaching_ids at once, and the specific keys read
		// below override it, so with cover "c" and small_ids "s" the small image is "s" while the
		// others stay "c".
		if (data.has("cover")) {
			setBig_ids(data.getString("cover"));
			setMiddle_ids(data.getString("cover"));
			setSmall_ids(data.getString("cover"));
			setTeaching_ids(data.getString("cover"));
		}

		if (data.has("big_ids")) {
			setBig_ids(data.getString("big_ids"));
		}

		if (data.has("middle_ids")) {
			setMiddle_ids(data.getString("middle_ids"));
		}

		if (data.has("small_ids")) {
			setSmall_ids(data.getString("small_ids"));
		}

		if (data.has("album_intro")) {
			setAlbum_intro(data.getString("album_intro"));
		}

		if (data.has("str_tag")) {
			setStr_tag(data.getString("str_tag"));
		}

		if (data.has("album_order_count")) {
			setAlbum_order_count(data.getInt("album_order_count"));
		}

		if (data.has("teaching_ids")) {
			setTeaching_ids(data.getString("teaching_ids"));
		}
		
		// Both price objects merge into the same map; because mzprice is read second, a key
		// present in both takes its value from mzprice.
		if (data.has("money_data")) {
			setMoney_data(data.getJSONObject("money_data"));
		}
		
		if (data.has("mzprice")) {
			setMoney_data(data.getJSONObject("mzprice"));
		}
		
		if (data.has("listingtime")) {
			setListingtime(data.getString("listingtime"));
		}
		
		if (data.has("uctime")) {
			setUctime(data.getString("uctime"));
		}
		
		if (data.has("iscollect") && data.get("iscollect")!= JSONObject.NULL) {
			setIscollect(data.getInt("iscollect"));
		}
		if (data.has("video_cont")) {
			setVideo_cont(data.getInt("video_cont"));
		}
		
	}

	public int getId() {
		return id;
	}

	public int getIscollect() {
		return iscollect;
	}

	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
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

	public String getAlbum_title() {
		return album_title;
	}

	public void setAlbum_title(String album_title) {
		// Strips one pair of wrapping brackets: "<<Robot>>" becomes "Robot". The two checks run in
		// sequence, so "<<《Robot》>>" loses both layers and also becomes "Robot". The title must be
		// non-null.
		if(album_title.startsWith("<<")&&album_title.endsWith(">>")){
			album_title=album_title.substring(2, album_title.length()-2);
		}
		if(album_title.startsWith("《")&&album_title.endsWith("》")){
			album_title=album_title.substring(1, album_title.length()-1);
		}
		this.album_title = album_title;
	}

	public int getAlbum_category() {
		return album_category;
	}

	public void setAlbum_category(int album_category) {
		this.album_category = album_category;
	}

	public int getBig_id() {
		return big_id;
	}

	public void setBig_id(int big_id) {
		this.big_id = big_id;
	}

	public int getIs_del() {
		return is_del;
	}

	public void setIs_del(int is_del) {
		this.is_del = is_del;
	}

	public int getAlbum_video() {
		return album_video;
	}

	public void setAlbum_video(int album_video) {
		this.album_video = album_video;
	}

	public int getVideo_category() {
		return video_category;
	}

	public void setVideo_category(int video_category) {
		this.video_category = video_category;
	}

	public int getAlbum_question_count() {
		return album_question_count;
	}

	public void setAlbum_question_count(int album_question_count) {
		this.album_question_count = album_question_count;
	}

	public int getAlbum_note_count() {
		return album_note_count;
	}

	public void setAlbum_note_count(int album_note_count) {
		this.album_note_count = album_note_count;
	}

	public int getAlbum_comment_count() {
		return album_comment_count;
	}

	public void setAlbum_comment_count(int album_comment_count) {
		this.album_comment_count = album_comment_count;
	}

	public float getAlbum_score() {
		return album_score;
	}

	public void setAlbum_score(float album_score) {
		this.album_score = album_score;
	}

	public int getAlbum_collect_count() {
		return album_collect_count;
	}

	public void setAlbum_collect_count(int album_collect_count) {
		this.album_collect_count = album_collect_count;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getAlbum_intro() {
		return album_intro;
	}

	public void setAlbum_intro(String album_intro) {
		this.album_intro = album_intro;
	}

	public String getListingtime() {
		return listingtime;
	}

	public void setListingtime(String listingtime) {
		// Takes seconds since the epoch as decimal text, multiplies by 1000 for Date's
		// milliseconds and keeps only the day in the device's default time zone: "86400" becomes
		// 86,400,000 ms, one day past the epoch. Non-numeric text makes Long.parseLong throw
		// NumberFormatException.
		Long time=Long.parseLong(listingtime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        this.listingtime = formatter.format(new Date(time * 1000L));
	}

	public String getUctime() {
		return uctime;
	}

	public void setUctime(String uctime) {
		// Same conversion as setListingtime: epoch seconds as text in, year-month-day text out.
		Long time=Long.parseLong(uctime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        this.uctime = formatter.format(new Date(time * 1000L));
	}

	public String getBig_ids() {
		return big_ids;
	}

	public void setBig_ids(String big_ids) {
		this.big_ids = big_ids;
	}

	public String getMiddle_ids() {
		return middle_ids;
	}

	public void setMiddle_ids(String middle_ids) {
		this.middle_ids = middle_ids;
	}

	public String getSmall_ids() {
		return small_ids;
	}

	public void setSmall_ids(String small_ids) {
		this.small_ids = small_ids;
	}

	public int getAlbum_order_count() {
		return album_order_count;
	}

	public void setAlbum_order_count(int album_order_count) {
		this.album_order_count = album_order_count;
	}

	public int getVideo_tag_id() {
		return video_tag_id;
	}

	public void setVideo_tag_id(int video_tag_id) {
		this.video_tag_id = video_tag_id;
	}

	public String getTeaching_ids() {
		return teaching_ids;
	}

	public void setTeaching_ids(String teaching_ids) {
		this.teaching_ids = teaching_ids;
	}

	public int getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(int teacher_id) {
		this.teacher_id = teacher_id;
	}
	
	public HashMap<String,Integer> getMoney_data() {
		return money_data;
	}

	public Integer getPrice(String key) {
		// Requires price data to have been set, since money_data starts null; an unknown key
		// returns null.
		return money_data.get(key);
	}
	
	/**
	 * Creates the map on first use, then adds or replaces one price.
	 */
	public void setMoney_data(String key,Integer money) {
		if(money_data==null){
			money_data=new HashMap<String,Integer>();
		}
		money_data.put(key, money);
	}

	/**
	 * Merges rather than replaces: existing entries stay unless the JSON has the same key. Each
	 * value must convert to an int, so {"a": 10} stores a as 10, while a non-numeric value throws
	 * JSONException.
	 */
	public void setMoney_data(JSONObject data) throws JSONException {
		if(money_data==null){
			money_data=new HashMap<String,Integer>();
		}
		final Iterator<String> iter = data.keys();
		while(iter.hasNext()) {
            final String key = iter.next();
            Integer value = data.getInt(key);
            money_data.put(key, value);
        }
	}

	public void setStr_tag(String tag) {
		// An empty string leaves str_tag unchanged; otherwise the text is split on commas, so
		// "a,b" gives [a, b] and "a,b," also gives [a, b] because split drops trailing empty
		// strings.
		if(!"".equals(tag)){
			str_tag=tag.split(",");
		}
	}

	public String[] getStr_tag() {
		return str_tag;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Special other = (Special) obj;
		if (album_category != other.album_category)
			return false;
		if (album_collect_count != other.album_collect_count)
			return false;
		if (album_comment_count != other.album_comment_count)
			return false;
		if (album_intro == null) {
			if (other.album_intro != null)
				return false;
		} else if (!album_intro.equals(other.album_intro))
			return false;
		if (album_note_count != other.album_note_count)
			return false;
		if (album_order_count != other.album_order_count)
			return false;
		if (album_question_count != other.album_question_count)
			return false;
		if (Float.floatToIntBits(album_score) != Float
				.floatToIntBits(other.album_score))
			return false;
		if (album_title == null) {
			if (other.album_title != null)
				return false;
		} else if (!album_title.equals(other.album_title))
			return false;
		if (album_video != other.album_video)
			return false;
		if (big_id != other.big_id)
			return false;
		if (big_ids == null) {
			if (other.big_ids != null)
				return false;
		} else if (!big_ids.equals(other.big_ids))
			return false;
		if (ctime == null) {
			if (other.ctime != null)
				return false;
		} else if (!ctime.equals(other.ctime))
			return false;
		if (id != other.id)
			return false;
		if (is_del != other.is_del)
			return false;
		if (iscollect != other.iscollect)
			return false;
		if (listingtime == null) {
			if (other.listingtime != null)
				return false;
		} else if (!listingtime.equals(other.listingtime))
			return false;
		if (middle_ids == null) {
			if (other.middle_ids != null)
				return false;
		} else if (!middle_ids.equals(other.middle_ids))
			return false;
		if (money_data == null) {
			if (other.money_data != null)
				return false;
		} else if (!money_data.equals(other.money_data))
			return false;
		if (small_ids == null) {
			if (other.small_ids != null)
				return false;
		} else if (!small_ids.equals(other.small_ids))
			return false;
		if (!Arrays.equals(str_tag, other.str_tag))
			return false;
		if (teacher_id != other.teacher_id)
			return false;
		if (teaching_ids == null) {
			if (other.teaching_ids != null)
				return false;
		} else if (!teaching_ids.equals(other.teaching_ids))
			return false;
		if (uctime == null) {
			if (other.uctime != null)
				return false;
		} else if (!uctime.equals(other.uctime))
			return false;
		if (uid != other.uid)
			return false;
		if (video_category != other.video_category)
			return false;
		if (video_tag_id != other.video_tag_id)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Uses only id, which equals already requires to match, so equal albums always share a
		// hash code.
		return id;
	}

	@Override
	public String toString() {
		// str_tag goes through Arrays.toString so its elements print instead of the array's
		// identity.
		return "Special [id=" + id + ", uid=" + uid + ", album_title="
				+ album_title + ", album_category=" + album_category
				+ ", big_id=" + big_id + ", is_del=" + is_del
				+ ", album_video=" + album_video + ", video_category="
				+ video_category + ", album_question_count="
				+ album_question_count + ", album_note_count="
				+ album_note_count + ", album_comment_count="
				+ album_comment_count + ", album_score=" + album_score
				+ ", album_collect_count=" + album_collect_count + ", ctime="
				+ ctime + ", album_intro=" + album_intro + ", listingtime="
				+ listingtime + ", uctime=" + uctime + ", big_ids=" + big_ids
				+ ", middle_ids=" + middle_ids + ", small_ids=" + small_ids
				+ ", album_order_count=" + album_order_count
				+ ", video_tag_id=" + video_tag_id + ", teaching_ids="
				+ teaching_ids + ", teacher_id=" + teacher_id + ", str_tag="
				+Arrays.toString(str_tag)+ ", iscollect="
				+ iscollect + ", video_cont=" + video_cont + ", money_data="
				+ money_data + "]";
	}
}
