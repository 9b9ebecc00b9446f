/*
 * Holds one exam module, with each field copied from a JSON object.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.bean;

import org.json.JSONObject;

/**
 * An exam module of Exams/getExamsMoudles. is_practice 0 means the module offers no practice.
 */
public class Moudles extends MBaseBean {
    private String exams_module_id;
    private String title;
    private String description;
    private String icon;
    private int is_practice;

    /**
     * The opt accessors make absent keys harmless: a missing is_practice reads 0, the same as a
     * module with no practice, and missing strings read as empty strings.
     */
    public Moudles(JSONObject data) {
        exams_module_id = data.optString("exams_module_id");
        title = data.optString("title");
        description = data.optString("description");
        icon = data.optString("icon");
        is_practice = data.optInt("is_practice");
    }

    public String getExams_module_id() {
        return exams_module_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_practice() {
        return is_practice;
    }
}
