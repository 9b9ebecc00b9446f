package com.alnorex.project.alsrobot.moudle.more.examination.bean.exam;

import com.alnorex.project.alsrobot.my.MyBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question-type group of "paper_options.options_type" (filled by Gson): its key
 * (radio, multiselect, judge, completion, essays), its title and its questions.
 */
public class Options_type extends MyBean {
    private String question_type_key;
    private Type_info type_info;
    private ArrayList<Pager> options_questions_data;

    public String getQuestion_type_key() {
        return question_type_key;
    }

    public Type_info getType_info() {
        return type_info;
    }

    public ArrayList<Pager> getOptions_questions_data() {
        return options_questions_data;
    }

    /** "type_info" of a group or of a question. */
    public static class Type_info implements Serializable {
        private String question_type_key;
        private String question_type_title;

        public String getQuestion_type_key() {
            return question_type_key;
        }

        public String getQuestion_type_title() {
            return question_type_title;
        }
    }
}
