/*
 * Holds one album entry read from a JSON object. The JSON constructor copies each known key into
 * its field through the setters, and the getters return the fields. A key that is absent leaves
 * its field at the Java default: null for the text fields and 0 for the three counts. The
 * no-argument constructor leaves every field at that default, for callers that fill it through the
 * setters.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @ClassName: PhotoAlbumBean
 * @Description: 相册标签bean
 */
public class PhotoAlbumBean implements Serializable {
    private String id;
    private String title;
    private String ctime;
    private String cover;
    /**
     * Kept as an int here, while PhotoBean keeps its tid as a String, so comparing the two needs a
     * conversion first.
     */
    private int tid ;
    private int picture_count ;
    private int video_count ;

    public PhotoAlbumBean() {
    }

    /**
     * Each has() check runs before its opt call, so a missing key keeps the field's default
     * instead of overwriting it. optInt turns a numeric string such as "12" into 12 and gives 0
     * for a value it cannot read as a number. A count of 0 can therefore mean either no items or
     * an unreadable value.
     */
    public PhotoAlbumBean(JSONObject jsonObject) {
        if (jsonObject.has("id")) {
            setId(jsonObject.optString("id"));
        }
        if (jsonObject.has("title")) {
            setTitle(jsonObject.optString("title"));
        }
        if (jsonObject.has("ctime")) {
            setCtime(jsonObject.optString("ctime"));
        }
        if (jsonObject.has("cover")) {
            setCover(jsonObject.optString("cover"));
        }
        if (jsonObject.has("tid")) {
            setTid(jsonObject.optInt("tid"));
        }
        if (jsonObject.has("picture_count")) {
            setPicture_count(jsonObject.optInt("picture_count"));
        }
        if (jsonObject.has("video_count")) {
            setVideo_count(jsonObject.optInt("video_count"));
        }
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setPicture_count(int picture_count) {
        this.picture_count = picture_count;
    }

    public int getPicture_count() {
        return picture_count;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getTid() {
        return tid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
