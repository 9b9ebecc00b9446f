/*
 * Parses one course question from JSON into fields that are only read through getters after
 * construction.
 */
package com.alnorex.project.alsrobot.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程问答：一门课程下的提问
 */
public class CourseQa {
    private int id;
    private String qst_title;
    private String qst_description;
    private int qst_comment_count;
    private String uname;
    private String userface;
    private String ctime;

    public CourseQa(JSONObject data) throws JSONException {
        // id is required: getInt throws JSONException when it is missing or not convertible to a
        // number, so such a row is rejected, while the other keys default to an empty string or 0.
        id = data.getInt("id");
        qst_title = data.optString("qst_title");
        qst_description = data.optString("qst_description");
        qst_comment_count = data.optInt("qst_comment_count");
        uname = data.optString("uname");
        userface = data.optString("userface");
        ctime = data.optString("ctime");
    }

    public int getId() {
        return id;
    }

    public String getQst_title() {
        return qst_title;
    }

    public String getQst_description() {
        return qst_description;
    }

    public int getQst_comment_count() {
        return qst_comment_count;
    }

    public String getUname() {
        return uname;
    }

    public String getUserface() {
        return userface;
    }

    public String getCtime() {
        return ctime;
    }
}
