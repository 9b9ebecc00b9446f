/*
 * Holds one article's id, head_id, title, ctime and image, filled through setters or from the
 * matching keys of a JSON object.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import java.io.Serializable;

import org.json.JSONObject;

public class EssayBean implements Serializable {

    private int id;
    private int head_id;
    private String art_title;
    private String ctime;
    private String image;

    public EssayBean() {
        super();
    }

    /**
     * Only keys present in item are copied, so absent ones leave the field at 0 or null; optInt
     * gives 0 when a present value can't be read as a number.
     */
    public EssayBean(JSONObject item) {
        if (item.has("id")) {
            setId(item.optInt("id"));
        }
        if (item.has("head_id")) {
            setHeadId(item.optInt("head_id"));
        }
        if (item.has("art_title")) {
            setArtTitle(item.optString("art_title"));
        }
        if (item.has("ctime")) {
            setCtime(item.optString("ctime"));
        }
        if (item.has("image")) {
            setImage(item.optString("image"));
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setHeadId(int head_id) {
        this.head_id = head_id;
    }

    public int getHeadId() {
        return head_id;
    }

    public void setArtTitle(String art_title) {
        this.art_title = art_title;
    }

    public String getArtTitle() {
        return art_title;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
