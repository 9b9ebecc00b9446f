/*
 * Holds one answer option of a question: its id, content, an is_right flag kept as a string, the
 * user's selection flag and the user's answer text. The accessors only store and return values;
 * user_check is false until setUser_check is called.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.bean;

//试题中的某一个选项
public class ExaminationOptionBean extends MBaseBean {

    private String option_id;
    private String option_content;
    /**
     * Kept as a string, so callers compare the text rather than a boolean.
     */
    private String is_right;
    private boolean user_check;//用户选择的项的选中标记

    /**
     * Free text and null by default.
     */
    private String user_answer;

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getOption_id() {
        return this.option_id;
    }

    public void setOption_content(String option_content) {
        this.option_content = option_content;
    }

    public String getOption_content() {
        return this.option_content;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public String getIs_right() {
        return this.is_right;
    }

    public boolean isUser_check() {
        return user_check;
    }

    public void setUser_check(boolean user_check) {
        this.user_check = user_check;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }
}
