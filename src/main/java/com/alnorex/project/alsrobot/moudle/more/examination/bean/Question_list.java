package com.alnorex.project.alsrobot.moudle.more.examination.bean;

/**
 * A question of the answer grid; is_answer marks it answered.
 */
public class Question_list extends MBaseBean {
    private boolean is_answer;

    public boolean isIs_answer() {
        return is_answer;
    }
}
