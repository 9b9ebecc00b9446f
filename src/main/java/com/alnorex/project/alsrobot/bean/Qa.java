/*
 * Holds one question posted by a user and moves it in three ways: built from a server JSON object,
 * written to and rebuilt from an Android Parcel so it can pass between components, and compared
 * field by field in equals. The JSON constructor fills fields through the setters and keeps the
 * field defaults for any key that is absent. The Parcel pair works only because writeToParcel and
 * the Parcel constructor handle the same fields in exactly the same order. The non-null tag array
 * defaults let a freshly made instance be parceled without setting anything first.
 */
package com.alnorex.project.alsrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题
 */
public class Qa implements Parcelable {
    private int id;// 问题id
    private int type;// 类型
    private int uid;// 提问人id
    private String wd_title = "";// 标题
    private String username = "";// 提问人名
    private String wd_description = "";// 内容
    private int wd_help_count = 0;// 帮助多少人
    private int wd_comment_count = 0;// 评论数量
    private int wd_browse_count = 0;// 浏览数量
    private int recommend;// 是否推荐
    private int is_del;// 是否删除
    /**
     * Starts as a one-element array rather than null because writeToParcel reads tag_id.length and
     * tags.length, so both arrays must be non-null whenever the object is parceled; after JSON
     * parsing they share one length, and index i of each describes the same tag.
     */
    private int[] tag_id = {0};// 求助标签
    private String ctime = "";// 提问时间
    private String[] tags = {""};// 求助标签名称
    private boolean follow_state;// 是否被关注
    private String userface = "";// 头像地址
    /**
     * Lets the Android framework rebuild instances from a Parcel; newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<Qa> CREATOR = new Creator<Qa>() {

        @Override
        public Qa createFromParcel(Parcel source) {

            return new Qa(source);
        }

        @Override
        public Qa[] newArray(int size) {

            return new Qa[size];
        }
    };

    public Qa() {
    }

    /**
     * Light constructor for list rows that carry only id, title, time and comment count; every
     * other field keeps its default, so uid is 0 and username is empty.
     */
    public Qa(int id, String title, String time, int comment) {
        this.id = id;
        this.wd_title = title;
        this.ctime = time;
        this.wd_comment_count = comment;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read and corrupts the object.
     */
    public Qa(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.uid = in.readInt();
        this.wd_title = in.readString();
        this.username = in.readString();
        this.wd_description = in.readString();
        this.wd_help_count = in.readInt();
        this.wd_comment_count = in.readInt();
        this.wd_browse_count = in.readInt();
        this.recommend = in.readInt();
        this.is_del = in.readInt();
        // The explicit length written before each array sizes this buffer, and readIntArray then
        // checks it against the length the Parcel stored with the array, failing if they differ.
        int[] id_tag = new int[in.readInt()];
        in.readIntArray(id_tag); // 读取 tag_id 数组
        this.tag_id = id_tag;

        this.ctime = in.readString();
        String[] in_tag = new String[in.readInt()];
        in.readStringArray(in_tag);
        this.tags = in_tag;
        this.userface = in.readString();
        // follow_state travels as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        this.follow_state = in.readByte() != 0;
    }

    /**
     * Only id and uid are required: getInt throws JSONException when either is missing or not
     * numeric, while every other key is optional.
     */
    public Qa(JSONObject data) throws JSONException {
        // The follow flag is set only when follow_state holds a following entry; a following of 0
        // gives false and any other integer, such as 1 or 2, gives true.
        if (data.has("follow_state")
                && data.optJSONObject("follow_state").has("following")) {
            if (data.optJSONObject("follow_state").getInt("following") == 0) {
                setFollow_state(false);
            } else {
                setFollow_state(true);
            }
        }
        setId(data.getInt("id"));
        setUid(data.getInt("uid"));
        // Without a uname key the name falls back to a fixed placeholder string rather than
        // staying empty.
        if (data.has("uname")) {
            setUsername(data.getString("uname"));
        } else {
            setUsername("无名氏");
        }
        if (data.has("userface")) {
            setUserface(data.getString("userface"));
        }

        if (data.has("wd_title")) {
            setWd_title(data.getString("wd_title"));
        }

        // qst_ keys are read after their wd_ counterparts, so when a payload carries both, as with
        // wd_title "A" and qst_title "B", the stored title is "B"; description and comment count
        // follow the same rule.
        if (data.has("qst_title")) {
            setWd_title(data.getString("qst_title"));
        }

        if (data.has("wd_description")) {
            setWd_description(data.getString("wd_description"));
        }

        if (data.has("qst_description")) {
            setWd_description(data.getString("qst_description"));
        }

        if (data.has("wd_browse_count")) {
            setWd_browse_count(data.getInt("wd_browse_count"));
        }

        if (data.has("qst_help_count")) {
            setWd_browse_count(data.getInt("qst_help_count"));
        }

        if (data.has("wd_comment_count")) {
            // This count is read as text and parsed, so it must be integer text such as "12"; a
            // value like "12.5" makes parseInt throw NumberFormatException.
            setWd_comment_count(Integer.parseInt(data.getString("wd_comment_count")));
        }

        if (data.has("qst_comment_count")) {
            setWd_comment_count(data.getInt("qst_comment_count"));
        }

        if (data.has("ctime")) {
            setCtime(data.getString("ctime"));
        }

        // A JSON null for tags leaves the default arrays untouched; otherwise both arrays are
        // replaced by new ones of the JSON array's length, so an empty JSON array yields two empty
        // arrays, and each element must be an object with an integer tag_id and a name.
        if (data.has("tags") && data.get("tags") != JSONObject.NULL) {
            JSONArray array = data.getJSONArray("tags");
            tag_id = new int[array.length()];
            tags = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                tag_id[i] = object.getInt("tag_id");
                tags[i] = object.getString("name");
            }
        }
    }

    public boolean isFollow_state() {

        return follow_state;
    }

    public void setFollow_state(boolean follow_state) {

        this.follow_state = follow_state;
    }

    public String getUsername() {

        return username;
    }

    public void setUsername(String username) {

        this.username = username;
    }

    public int getId() {

        return id;
    }

    public void setId(int id) {

        this.id = id;
    }

    public int getType() {

        return type;
    }

    public void setType(int type) {

        this.type = type;
    }

    public int getUid() {

        return uid;
    }

    public void setUid(int uid) {

        this.uid = uid;
    }

    public String getWd_title() {

        return wd_title;
    }

    public void setWd_title(String wd_title) {

        this.wd_title = wd_title;
    }

    public String getWd_description() {

        return wd_description;
    }

    public void setWd_description(String wd_description) {

        this.wd_description = wd_description;
    }

    public int getWd_help_count() {

        return wd_help_count;
    }

    public void setWd_help_count(int wd_help_count) {

        this.wd_help_count = wd_help_count;
    }

    public int getWd_comment_count() {

        return wd_comment_count;
    }

    public void setWd_comment_count(int wd_comment_count) {

        this.wd_comment_count = wd_comment_count;
    }

    public int getWd_browse_count() {

        return wd_browse_count;
    }

    public void setWd_browse_count(int wd_browse_count) {

        this.wd_browse_count = wd_browse_count;
    }

    public int getRecommend() {

        return recommend;
    }

    public void setRecommend(int recommend) {

        this.recommend = recommend;
    }

    public int getIs_del() {

        return is_del;
    }

    public void setIs_del(int is_del) {

        this.is_del = is_del;
    }

    public int[] getTag_id() {

        return tag_id;
    }

    public void setTag_id(int[] tag_id) {

        this.tag_id = tag_id;
    }

    public String getCtime() {

        return ctime;
    }

    public void setCtime(String ctime) {

        this.ctime = ctime;
    }

    public String[] getTags() {

        return tags;
    }

    public void setTags(String[] tags) {

        this.tags = tags;
    }

    public void setUserface(String userface) {

        this.userface = userface;
    }

    public String getUserface() {

        return userface;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.uid);
        dest.writeString(this.wd_title);
        dest.writeString(this.username);
        dest.writeString(this.wd_description);
        dest.writeInt(this.wd_help_count);
        dest.writeInt(this.wd_comment_count);
        dest.writeInt(this.wd_browse_count);
        dest.writeInt(this.recommend);
        dest.writeInt(this.is_del);
        dest.writeInt(this.tag_id.length); // 写入int型的长度
        dest.writeIntArray(this.tag_id); // 写入 int 类型的 tag_id 数组
        dest.writeString(this.ctime);
        dest.writeInt(this.tags.length); // 写入String型的长度
        dest.writeStringArray(this.tags); // 写入 String 类型的 tags 数组
        dest.writeString(this.userface);
        dest.writeByte(this.follow_state ? (byte) 1 : (byte) 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Qa other = (Qa) obj;
        if (ctime == null) {
            if (other.ctime != null)
                return false;
        } else if (!ctime.equals(other.ctime))
            return false;
        if (follow_state != other.follow_state)
            return false;
        if (id != other.id)
            return false;
        if (is_del != other.is_del)
            return false;
        if (recommend != other.recommend)
            return false;
        if (!Arrays.equals(tag_id, other.tag_id))
            return false;
        if (!Arrays.equals(tags, other.tags))
            return false;
        if (type != other.type)
            return false;
        if (uid != other.uid)
            return false;
        if (userface == null) {
            if (other.userface != null)
                return false;
        } else if (!userface.equals(other.userface))
            return false;
        if (username == null) {
            if (other.username != null)
                return false;
        } else if (!username.equals(other.username))
            return false;
        if (wd_browse_count != other.wd_browse_count)
            return false;
        if (wd_comment_count != other.wd_comment_count)
            return false;
        if (wd_description == null) {
            if (other.wd_description != null)
                return false;
        } else if (!wd_description.equals(other.wd_description))
            return false;
        if (wd_help_count != other.wd_help_count)
            return false;
        if (wd_title == null) {
            if (other.wd_title != null)
                return false;
        } else if (!wd_title.equals(other.wd_title))
            return false;
        return true;
    }
}
