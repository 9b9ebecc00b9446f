/*
 * Holds one item inside an album, read from a JSON object whose keys match the field names. The
 * JSON constructor checks each of the ten keys and copies the ones present into the fields through
 * the setters. Missing keys leave their fields null, and the no-argument constructor leaves every
 * field null. Every field is kept as a String, numbers and flags included, so callers must parse
 * values such as is_del or type themselves.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @ClassName: PhotoBean
 * @Description: 相册下面的图片bean
 */
public class PhotoBean implements Serializable {
    private String pic_id;
    /**
     * Kept as text, unlike the int tid in PhotoAlbumBean, so matching an item to its album's tid
     * needs a conversion on one side.
     */
    private String tid;
    private String title;
    private String photo_id;
    private String type;
    private String resource;
    private String cover;
    private String videokey;
    private String ctime;
    private String is_del;

    public PhotoBean() {
    }

    /**
     * optString turns any present value into text, so a numeric JSON value such as 7 arrives as
     * "7". Keys missing from the object are skipped, and keys in the object that are not among
     * these ten are ignored.
     */
    public PhotoBean(JSONObject jsonObject) {
        if (jsonObject.has("pic_id")) {
            setPic_id(jsonObject.optString("pic_id"));
        }
        if (jsonObject.has("tid")) {
            setTid(jsonObject.optString("tid"));
        }
        if (jsonObject.has("title")) {
            setTitle(jsonObject.optString("title"));
        }
        if (jsonObject.has("photo_id")) {
            setPhoto_id(jsonObject.optString("photo_id"));
        }
        if (jsonObject.has("type")) {
            setType(jsonObject.optString("type"));
        }
        if (jsonObject.has("resource")) {
            setResource(jsonObject.optString("resource"));
        }
        if (jsonObject.has("cover")) {
            setCover(jsonObject.optString("cover"));
        }
        if (jsonObject.has("videokey")) {
            setVideokey(jsonObject.optString("videokey"));
        }
        if (jsonObject.has("ctime")) {
            setCtime(jsonObject.optString("ctime"));
        }
        if (jsonObject.has("is_del")) {
            setIs_del(jsonObject.optString("is_del"));
        }
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setVideokey(String videokey) {
        this.videokey = videokey;
    }

    public String getVideokey() {
        return videokey;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getPic_id() {
        return pic_id;
    }

}
