/*
 * Holds one question as Gson builds it from JSON: its type, its HTML text and analysis, its
 * options, its correct answers and its collected flag.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.bean.exam;

import com.alnorex.project.alsrobot.my.MyBean;

import java.util.ArrayList;

/**
 * One question of "options_questions_data" (filled by Gson). content and analyze are HTML;
 * answer_true_option holds the correct labels or texts; is_collect is 1 when collected.
 */
public class Pager extends MyBean {
    /**
     * Gson matches these fields to JSON keys by name, so renaming any of them breaks parsing; a
     * missing key leaves the field null or 0.
     */
    private String exams_question_id;
    private Options_type.Type_info type_info;
    private String content;
    private String analyze;
    private int is_collect;
    private ArrayList<AnswerOptionsItem> answer_options;
    private ArrayList<String> answer_true_option;

    public String getExams_question_id() {
        return exams_question_id;
    }

    public Options_type.Type_info getType_info() {
        return type_info;
    }

    public String getContent() {
        return content;
    }

    public String getAnalyze() {
        return analyze;
    }

    public int getIs_collect() {
        return is_collect;
    }

    /**
     * Changes the collected state only in memory, with 1 meaning collected; nothing here sends it
     * to the server.
     */
    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public ArrayList<AnswerOptionsItem> getAnswer_options() {
        return answer_options;
    }

    public ArrayList<String> getAnswer_true_option() {
        return answer_true_option;
    }
}
