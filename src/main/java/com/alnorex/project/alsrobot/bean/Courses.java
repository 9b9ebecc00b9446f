/*
 * Holds one course or live-stream entry read from a server JSON object, with getters and setters
 * for its display fields. The JSONObject constructor hands the object to the base class and then
 * to setData, which copies each key that is present through its setter; keys that are absent leave
 * the field unchanged. Several setters reshape their input: the timestamp setters turn counts of
 * seconds into formatted text, setVideo_title strips wrapping brackets, setCover fills three image
 * fields at once, and nested arrays become Courses or SectionBean lists. equals compares a fixed
 * subset of the fields, and hashCode uses three fields from that subset.
 */
package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.moudle.zhibo.bean.SectionBean;
import com.alnorex.project.alsrobot.moudle.zhibo.bean.User;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程
 * 
 */
public class Courses extends SectionBaseBean implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 视频副标题
	 */
	private String course_name;
	/**
	 * 教师名称
	 */
	private String teacher_name;
	/**
	 * 图片地址
	 */
	private String img_url;

	/**
	 * 返回视频类型
	 */
	private String type;
	/**
	 * 直播id
	 */
	private int live_id;
	/**
	 * 视频id
	 */
	private int id;
	/**
	 * 标题
	 */
	private String video_title;
	/**
	 * uid
	 */
	private int uid;
	/**
	 * 视频播放地址
	 */
	private String video_address;
	/**
	 * 限时活动判断标志 1:为限时活动，2：为非限时活动
	 */
	private int is_tlimit;
	/**
	 * 限时活动开始时间
	 */
	private String starttime;
	/**
	 * 限时活动结束时间
	 */
	private String endtime;
	/**
	 * 视频类型 0：为免费类型，1：为收费类型
	 */
	private int video_category;
	/**
	 * 视频收藏量
	 */
	private int video_collect_count;
	/**
	 * 视频评论数
	 */
	private int video_comment_count;
	/**
	 * 视频提问数
	 */
	private int video_question_count;
	/**
	 * 视频笔记数
	 */
	private int video_note_count;
	/**
	 * 视频平均评分
	 */
	private float video_score;

	/**
	 * Integer score filled from the "score" key; it is separate from the float video_score, and
	 * equals does not compare it.
	 */
	private int score;
	/**
	 * 视频创建时间
	 */
	private String ctime;
	/**
	 * 视频最后更新时间
	 */
	private String utime;
	/**
	 * 是否是活动 0否1是
	 */
	private int is_activity;
	/**
	 * 原价
	 */
	private double price;
	/**
	 * 限时优惠价
	 */
	private double t_price;
	/**
	 * 视频描述
	 */
	private String video_intro;
	/**
	 * 视频上架时间
	 */
	private String listingtime;
	/**
	 * 是否是推荐 0否 1是
	 */
	private int is_original;
	/**
	 * Integer delete flag, set only through setIs_del and compared in equals; setData sends the
	 * "is_del" key to the String field isDel instead, so JSON parsing never changes this one.
	 */
	private int is_del;
	/**
	 * Set only through setIcon_type; setData does not fill it, but equals compares it.
	 */
	private int icon_type;
	/**
	 * 最后一次更新时间
	 */
	private String uctime;
	/**
	 * 大图ids
	 */
	private String big_ids;
	/**
	 * 中图ids
	 */
	private String middle_ids;
	/**
	 * 小图ids
	 */
	private String small_ids;
	/**
	 * 是否在推荐列表显示标记
	 */
	private int original_recommend;
	/**
	 * 视频订单量
	 */
	private int video_order_count;
	/**
	 * 视频标签id
	 */
	private int video_tag_id;
	/**
	 * 教师经历id
	 */

	private String teaching_ids;

	/**
	 * 教师id
	 */
	private int teacher_id;

	/**
	 * setData never fills this map; when the JSON has "mzprice" but no "price", only the nested
	 * "price" entry is copied into the price field.
	 */
	private HashMap<String, Integer> mzprice;
	/**
	 * 是否被收藏
	 */
	private int iscollect;

	/**
	 * 是否购买
	 */
	private boolean isBuy;

	/**
	 * 课程节列表
	 */
	private List<SectionBean> sections;

	/**
	 * Filled by setData from the "recommend_list" array, with each element parsed by the same JSON
	 * constructor, so nested entries can carry their own recommend lists.
	 */
	private ArrayList<Courses> recommend_list;

	/**
	 * 评分率
	 */
	private String video_score_rate;
	/**
	 * 章节数
	 */
	private int section_count;
	/**
	 * 评论数
	 */
	private int reviewCount;
	/**
	 * 课程标签
	 */
	private String[] str_tag;

	/**
	 * 是否打包
	 */
	private int is_play_all;

	/**
	 * 所属分类
	 */
	private String fullcategorypath;

	/**
	 * 直播创建者ID
	 */
	private String mhmId;
	/**
	 * 直播简介
	 */
	private String info;

	/**
	 * 直播开始日期
	 */
	private String beginTime;
	/**
	 * 结束时间
	 */
	private String endTime;
	/**
	 * 是否有更多可播放的直播
	 */
	private String isRe;
	/**
	 * 是否为付费直播
	 */
	private String isCharge;
	/**
	 * 是否删除
	 */
	private String isDel;
	/**
	 * 用户
	 */
	private User user;

	/**
	 * 服务器可播放视频ID
	 */
	private String liveCategory;

	/**
	 * 学校名
	 */
	private String school;

	/**
	 * 封面
	 */
	private String cover;

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public int getIs_play_all() {
		return is_play_all;
	}

	public void setIs_play_all(int is_play_all) {
		this.is_play_all = is_play_all;
	}

	/**
	 * 课程会员价
	 */

	private String v_price;

	/**
	 * Kept as the raw JSON string, unlike price and t_price, which are read as doubles.
	 */
	public String getV_price() {
		return v_price;
	}

	public void setV_price(String v_price) {
		this.v_price = v_price;
	}

	/**
	 * 封面
	 * 
	 * @return
	 */
	public String getCover() {
		return cover;
	}

	/**
	 * 封面同时作为大、中、小图ids
	 */
	public void setCover(String cover) {
		this.cover = cover;
		// These three assignments overwrite anything setBig_ids, setMiddle_ids or setSmall_ids
		// stored earlier, and equals compares all three, so the order of these calls changes
		// equality.
		big_ids = cover;
		middle_ids = cover;
		small_ids = cover;
	}

	/**
	 * 推荐课程
	 * 
	 * @return
	 */
	public ArrayList<Courses> getRecommend_list() {
		return recommend_list;
	}

	/**
	 * 推荐课程
	 * 
	 * @param recommend_list
	 */
	public void setRecommend_list(ArrayList<Courses> recommend_list) {
		this.recommend_list = recommend_list;
	}

	/**
	 * 副标题
	 * 
	 * @param course_name
	 */
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getCourse_name() {
		return course_name;
	}

	/**
	 * 章节数
	 * 
	 * @return
	 */

	public int getSection_count() {
		return section_count;
	}

	/**
	 * 章节数
	 * 
	 * @param section_count
	 */
	public void setSection_count(int section_count) {
		this.section_count = section_count;
	}

	/**
	 * 评分率
	 * 
	 * @return
	 */
	public String getVideo_score_rate() {
		return video_score_rate;
	}

	/**
	 * 评分率
	 * 
	 * @param video_score_rate
	 */
	public void setVideo_score_rate(String video_score_rate) {
		this.video_score_rate = video_score_rate;
	}

	/**
	 * 教师姓名
	 * 
	 * @return
	 */
	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String imgurl) {

		this.img_url = imgurl;
	}

	/**
	 * 课程标签
	 * 
	 * @return
	 */
	public String[] getStr_tag() {
		return str_tag;
	}

	/**
	 * Called only from setData. Example: "java,web" becomes ["java", "web"], and "java," becomes
	 * ["java"] because split drops trailing empty strings. An empty string leaves the previous
	 * array in place, which is null on a fresh object, so getStr_tag can return null.
	 */
	private void setStr_tag(String tags) {
		if (!"".equals(tags))
			str_tag = tags.split(",");
	}

	/**
	 * 原价
	 * 
	 * @return
	 */
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * 限时价
	 * 
	 * @return
	 */
	public double getT_price() {
		return t_price;
	}

	public void setT_price(double t_price) {
		this.t_price = t_price;
	}

	/**
	 * Skips JSON parsing, so every field declared here keeps its Java default (null, 0, 0.0 or
	 * false) until a setter runs.
	 */
	public Courses() {
	}

	/**
	 * Does nothing for null. Otherwise it runs from top to bottom and copies only keys that are
	 * present, so calling it again on an existing object overlays new values and keeps the others.
	 * The ctime, utime, listingtime and uctime setters call Long.parseLong, so a non-numeric value
	 * for one of those keys throws NumberFormatException out of this method and the later keys are
	 * not applied.
	 */
	public void setData(JSONObject data) {
		if (data != null) {
			if (data.has("id")) {
				setId(data.optInt("id"));
			}
			if (data.has("video_title")) {
				setVideo_title(data.optString("video_title"));
			}
			if (data.has("course_name")) {
				setCourse_name(data.optString("course_name"));
			}
			if (data.has("teacher_name")) {
				setTeacher_name(data.optString("teacher_name"));
			}
			if (data.has("imageurl")) {
				setImg_url(data.optString("imageurl"));
			}
			// Runs after the "imageurl" check, so when both keys exist, "videoImgUrl" wins.
			if (data.has("videoImgUrl")) {
				setImg_url(data.optString("videoImgUrl"));
			}
			if (data.has("video_address")) {
				setVideo_address(data.optString("video_address"));
			}
			if (data.has("video_category")) {
				setVideo_category(data.optInt("video_category"));
			}
			if (data.has("video_order_count")) {
				setVideo_order_count(data.optInt("video_order_count"));
			}
			if (data.has("v_price")) {
				setV_price(data.optString("v_price"));
			}
			if (data.has("t_price")) {
				setT_price(data.optDouble("t_price"));
			}
			// A direct "price" takes precedence; only without it is the nested mzprice "price"
			// read, as an int widened to double, so 100 becomes 100.0.
			if (data.has("price")) {
				setPrice(data.optDouble("price"));
			} else if (data.has("mzprice")) {
				setPrice(data.optJSONObject("mzprice").optInt("price"));

			}
			if (data.has("video_collect_count")) {
				setVideo_collect_count(data.optInt("video_collect_count"));
			}
			if (data.has("video_comment_count")) {
				setVideo_comment_count(data.optInt("video_comment_count"));
			}
			if (data.has("video_question_count")) {
				setVideo_question_count(data.optInt("video_question_count"));
			}
			if (data.has("video_note_count")) {
				setVideo_note_count(data.optInt("video_note_count"));
			}
			// Read as a float, so a score of 4.5 keeps its fraction.
			if (data.has("video_score")) {
				setVideo_score((float) data.optDouble("video_score"));
			}
			if (data.has("ctime")) {

				setCtime(data.optString("ctime"));
			}
			if (data.has("utime")) {

				setUtime(data.optString("utime"));
			}
			if (data.has("video_intro")) {
				setVideo_intro(data.optString("video_intro"));
			}
			if (data.has("listingtime")) {

				setListingtime(data.optString("listingtime"));

			}
			if (data.has("uctime")) {

				setUctime(data.optString("uctime"));
			}
			if (data.has("teacher_id")) {
				setTeacher_id(data.optInt("teacher_id"));
			}
			if (data.has("cover")) {
				setCover(data.optString("cover"));
			}
			if (data.has("iscollect")) {
				setIscollect(data.optInt("iscollect"));
			}
			if (data.has("str_tag")) {
				setStr_tag(data.optString("str_tag"));
			}
			if (data.has("type")) {
				setType(data.optString("type"));
			}
			if (data.has("video_score_rate")) {
				setVideo_score_rate(data.optString("video_score_rate"));
			}
			if (data.has("section_count")) {
				setSection_count(data.optInt("section_count"));
			}
			if (data.has("reviewCount")) {
				setReviewCount(data.optInt("reviewCount"));
			}
			if (data.has("recommend_list")) {
				ArrayList<Courses> list = new ArrayList<>();
				JSONArray array = data.optJSONArray("recommend_list");
				JSONObject obj;
				// Each array element becomes its own Courses through the JSON constructor.
				for (int i = 0; i < array.length(); i++) {
					obj = array.optJSONObject(i);
					try {
						// A DataInvalidException from one element is printed and that element is
						// dropped; the loop continues, so the list holds only the entries that
						// parsed.
						list.add(new Courses(obj));
					} catch (DataInvalidException e) {
						e.printStackTrace();
					}
				}
				setRecommend_list(list);

			}
			if (data.has("is_play_all")) {
				setIs_play_all(data.optInt("is_play_all"));
			}
			// 是否含有所属分类
			if (data.has("fullcategorypath")) {
				setFullcategorypath(data.optString("fullcategorypath"));
			}
			// 设置直播创建者ID
			if (data.has("mhm_id")) {
				setMhmId(data.optString("mhm_id"));
			}
			// 是否含有直播简介
			if (data.has("info")) {
				setInfo(data.optString("info"));
			}
			// 设置封面
			if (data.has("cover")) {
				setCover(data.optString("cover"));
			}
			// 是否含有评分
			if (data.has("score")) {
				setScore(data.optInt("score"));
			}
			// 直播开始时间
			if (data.has("beginTime")) {
				setBeginTime(data.optString("beginTime"));
			}
			if (data.has("endTime")) {
				setEndTime(data.optString("endTime"));
			}
			if (data.has("is_re")) {
				setIsRe(data.optString("is_re"));
			}
			if (data.has("is_charge")) {
				setIsCharge(data.optString("is_charge"));
			}
			if (data.has("is_del")) {
				setIsDel(data.optString("is_del"));
			}
			if (data.has("user")) {
				// The nested "user" object is handed to the User constructor, and the result
				// replaces any earlier user.
				setUser(new User(data.optJSONObject("user")));
			}
			if (data.has("live_id")) {
				setLiveId(data.optInt("live_id"));
			}
			if (data.has("live_category")) {
				setLiveCategory(data.optString("live_category"));
			}
			if (data.has("school")) {
				setSchool(data.optString("school"));
			}
			// 课程节
			if (data.has("sections")) {
				// Builds a new SectionBean list from the array and replaces the current sections.
				setSections(data.optJSONArray("sections"));
			}

			// 产品是否被该用户购买
			if (data.has("isBuy")) {
				// Only the value 1 counts as bought; any other number sets false.
				setBuy(data.optInt("isBuy") == 1);
			}
			// Checked after "isBuy", so when both keys are present, "is_buy" decides the result.
			if (data.has("is_buy")) {
				setBuy(data.optInt("is_buy") == 1);
			}
		}
	}

	/**
	 * The base class consumes the object first, then setData fills this class's fields. setData
	 * declares no checked exception, so the declared DataInvalidException can only come from
	 * super(data).
	 */
	public Courses(JSONObject data) throws DataInvalidException {
		super(data);
		setData(data);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLiveId() {
		return live_id;
	}

	public void setLiveId(int live_id) {
		this.live_id = live_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVideo_title() {
		return video_title;
	}

	/**
	 * Strips one outer pair of "<<" and ">>", then one pair of "《" and "》", in that order.
	 * Example: "<<《Intro》>>" first becomes "《Intro》" and then "Intro"; a title with only one of
	 * the markers is stored as given.
	 */
	public void setVideo_title(String video_title) {
		if (video_title.startsWith("<<") && video_title.endsWith(">>")) {
			video_title = video_title.substring(2, video_title.length() - 2);
		}
		if (video_title.startsWith("《") && video_title.endsWith("》")) {
			video_title = video_title.substring(1, video_title.length() - 1);
		}
		this.video_title = video_title;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getVideo_address() {
		return video_address;
	}

	public void setVideo_address(String video_address) {
		this.video_address = video_address;
	}

	public int getIs_tlimit() {
		return is_tlimit;
	}

	public void setIs_tlimit(int is_tlimit) {
		this.is_tlimit = is_tlimit;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		ctime = formatter.format(new Date(starttime * 1000));
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getVideo_category() {
		return video_category;
	}

	public void setVideo_category(int video_category) {
		this.video_category = video_category;
	}

	public int getVideo_collect_count() {
		return video_collect_count;
	}

	public void setVideo_collect_count(int video_collect_count) {
		this.video_collect_count = video_collect_count;
	}

	public int getVideo_comment_count() {
		return video_comment_count;
	}

	public void setVideo_comment_count(int video_comment_count) {
		this.video_comment_count = video_comment_count;
	}

	public int getVideo_question_count() {
		return video_question_count;
	}

	public void setVideo_question_count(int ideo_question_count) {
		video_question_count = ideo_question_count;
	}

	public int getVideo_note_count() {
		return video_note_count;
	}

	public void setVideo_note_count(int video_note_count) {
		this.video_note_count = video_note_count;
	}

	public float getVideo_score() {
		return video_score;
	}

	public void setVideo_score(float video_score) {
		this.video_score = video_score;
	}

	public String getCtime() {
		return ctime;
	}

	/**
	 * Expects whole seconds since the epoch and stores formatted text in the default time zone,
	 * e.g. "86400" is one day after the epoch. Because getCtime returns the formatted form,
	 * passing that back in here throws NumberFormatException.
	 */
	public void setCtime(String ctime) {
		long lcc_time = Long.parseLong(ctime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm");
		this.ctime = formatter.format(new Date(lcc_time * 1000));
	}

	public int getIs_activity() {
		return is_activity;
	}

	public void setIs_activity(int is_activity) {
		this.is_activity = is_activity;
	}

	public String getUtime() {
		return utime;
	}

	public void setUtime(String utime) {
		// Same seconds-to-text conversion as setCtime, with a hyphen-separated format that
		// includes seconds; non-numeric input throws NumberFormatException.
		long lcc_time = Long.parseLong(utime);
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");
		this.utime = formatter.format(new Date(lcc_time * 1000));

	}

	public int getIs_del() {
		return is_del;
	}

	public void setIs_del(int is_del) {
		this.is_del = is_del;
	}

	public int getIs_original() {
		return is_original;
	}

	public void setIs_original(int is_original) {
		this.is_original = is_original;
	}

	public int getIcon_type() {
		return icon_type;
	}

	public void setIcon_type(int icon_type) {
		this.icon_type = icon_type;
	}

	public String getVideo_intro() {
		return video_intro;
	}

	public void setVideo_intro(String video_intro) {
		this.video_intro = video_intro;
	}

	public String getListingtime() {
		return listingtime;
	}

	public void setListingtime(String listingtime) {
		// Keeps only the day part of the seconds timestamp, so two times on the same local day
		// produce equal strings and compare equal in equals.
		long lcc_time = Long.parseLong(listingtime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		this.listingtime = formatter.format(new Date(lcc_time * 1000));

	}

	public String getUctime() {
		return uctime;
	}

	public void setUctime(String uctime) {
		// Same day-only conversion as setListingtime; a non-numeric string throws
		// NumberFormatException.
		long lcc_time = Long.parseLong(uctime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		this.uctime = formatter.format(new Date(lcc_time * 1000));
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

	public int getOriginal_recommend() {
		return original_recommend;
	}

	public void setOriginal_recommend(int original_recommend) {
		this.original_recommend = original_recommend;
	}

	public int getVideo_order_count() {
		return video_order_count;
	}

	public void setVideo_order_count(int video_order_count) {
		this.video_order_count = video_order_count;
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

	// "mzprice":{
	// "playCount":0, 购买量
	// "price":100, 原价
	// "vipPrice":100 会员价
	// },
	public HashMap<String, Integer> getMzprice() {

		return mzprice;

	}

	public void setMzprice(HashMap<String, Integer> mzprice) {
		this.mzprice = mzprice;
	}

	public int getIscollect() {
		return iscollect;
	}

	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}

	/**
	 * Reports the flag set from the "isBuy" or "is_buy" key or through setBuy; it stays false
	 * unless one of them sets it.
	 */
	public boolean isBuy() {
		return isBuy;
	}

	public void setBuy(boolean buy) {
		isBuy = buy;
	}

	/**
	 * 课程节列表
	 * 
	 * @return
	 */
	public List<SectionBean> getSections() {
		return sections;
	}

	/**
	 * 课程节列表
	 * 
	 * @param array
	 */
	public void setSections(JSONArray array) {
		// Each element is turned into a SectionBean built with the flag false, and the new list
		// replaces the stored one instead of being appended to it.
		List<SectionBean> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			SectionBean sectionBean = new SectionBean(object, false);
			list.add(sectionBean);
		}
		setSections(list);
	}

	/**
	 * 课程节列表
	 * 
	 * @param sections
	 */
	public void setSections(List<SectionBean> sections) {
		this.sections = sections;
	}

	/**
	 * 所属分类
	 * 
	 * @param fullcategorypath
	 */
	public void setFullcategorypath(String fullcategorypath) {
		this.fullcategorypath = fullcategorypath;
	}

	/**
	 * 所属分类
	 * 
	 * @return
	 */
	public String getFullcategorypath() {
		return this.fullcategorypath;
	}

	/**
	 * 直播创建者ID
	 * 
	 * @param mhmId
	 */
	public void setMhmId(String mhmId) {
		this.mhmId = mhmId;
	}

	/**
	 * 直播创建者ID
	 * 
	 * @return
	 */
	public String getMhmId() {
		return this.mhmId;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfo() {
		return this.info;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return this.score;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getBeginTime() {
		return this.beginTime;
	}

	public void setIsRe(String isRe) {
		this.isRe = isRe;
	}

	public String getIsRe() {
		return this.isRe;
	}

	public void setIsCharge(String isCharge) {
		this.isCharge = isCharge;
	}

	public String getIsCharge() {
		return this.isCharge;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public String getIsDel() {
		return this.isDel;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getUser() {
		return this.user;
	}

	public void setLiveCategory(String liveCategory) {
		this.liveCategory = liveCategory;
	}

	public String getLiveCategory() {
		return this.liveCategory;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSchool() {
		return school;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Courses other = (Courses) obj;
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
		if (endtime == null) {
			if (other.endtime != null)
				return false;
		} else if (!endtime.equals(other.endtime))
			return false;
		if (icon_type != other.icon_type)
			return false;
		if (id != other.id)
			return false;
		if (img_url == null) {
			if (other.img_url != null)
				return false;
		} else if (!img_url.equals(other.img_url))
			return false;
		if (is_activity != other.is_activity)
			return false;
		if (is_del != other.is_del)
			return false;
		if (is_original != other.is_original)
			return false;
		if (is_tlimit != other.is_tlimit)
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
		if (mzprice == null) {
			if (other.mzprice != null)
				return false;
		} else if (!mzprice.equals(other.mzprice))
			return false;
		if (original_recommend != other.original_recommend)
			return false;
		// Compares the exact double values, so 100.0 and 100.00001 are different.
		if (price != other.price)
			return false;
		if (small_ids == null) {
			if (other.small_ids != null)
				return false;
		} else if (!small_ids.equals(other.small_ids))
			return false;
		if (starttime == null) {
			if (other.starttime != null)
				return false;
		} else if (!starttime.equals(other.starttime))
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
		if (utime == null) {
			if (other.utime != null)
				return false;
		} else if (!utime.equals(other.utime))
			return false;
		if (video_address == null) {
			if (other.video_address != null)
				return false;
		} else if (!video_address.equals(other.video_address))
			return false;
		if (video_category != other.video_category)
			return false;
		if (video_collect_count != other.video_collect_count)
			return false;
		if (video_comment_count != other.video_comment_count)
			return false;
		if (video_intro == null) {
			if (other.video_intro != null)
				return false;
		} else if (!video_intro.equals(other.video_intro))
			return false;
		if (video_note_count != other.video_note_count)
			return false;
		if (video_order_count != other.video_order_count)
			return false;
		if (video_question_count != other.video_question_count)
			return false;
		// Comparing bit patterns makes NaN equal to NaN, while 0.0 and -0.0 count as different.
		if (Float.floatToIntBits(video_score) != Float
				.floatToIntBits(other.video_score))
			return false;
		// Compares the tag arrays element by element; two null arrays are equal.
		if (!Arrays.equals(str_tag, other.str_tag))
			return false;
		if (video_tag_id != other.video_tag_id)
			return false;
		if (video_title == null) {
			if (other.video_title != null)
				return false;
		} else if (!video_title.equals(other.video_title))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Mixes only id, video_title and video_score, which equals also compares, so objects that
		// are equal always get the same hash. Example: id 3, title null and score 0.0 give 31 *
		// (31 * 3 + 0) + 0 = 2883.
		int result = id;
		result = 31 * result + (video_title == null ? 0 : video_title.hashCode());
		result = 31 * result + Float.floatToIntBits(video_score);
		return result;
	}
}
