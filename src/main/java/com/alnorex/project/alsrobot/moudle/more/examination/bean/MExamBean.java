/*
 * Holds one exam paper read from a JSON object, either a list row or a full paper. The constructor
 * copies each scalar with the org.json opt accessors. When paper_options is present, it is handed
 * to Gson, which builds the question-type groups and their questions.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.bean;

import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.Options_type;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * An exam paper: a row of Exams/getPaperList, or the whole paper of Exams/getPaperInfo (then
 * with paper_options and the learner's record ids). reply_time is the limit in minutes (0 = no
 * limit), answer_time the seconds already spent.
 */
public class MExamBean extends MBaseBean {
    private String exams_paper_id;
    private String exams_paper_title;
    private String score;
    private int questions_count;
    private int exams_count;
    private int reply_time;
    private int answer_time;
    private int exams_users_id;
    private int wrong_exams_users_id;
    private Paper_options paper_options;

    /**
     * Absent keys never throw: missing strings read as empty strings and missing ints read as 0,
     * so a list row without exams_users_id gives 0.
     */
    public MExamBean(JSONObject data) {
        exams_paper_id = data.optString("exams_paper_id");
        exams_paper_title = data.optString("exams_paper_title");
        score = data.optString("score");
        questions_count = data.optInt("questions_count");
        exams_count = data.optInt("exams_count");
        reply_time = data.optInt("reply_time");
        answer_time = data.optInt("answer_time");
        exams_users_id = data.optInt("exams_users_id");
        wrong_exams_users_id = data.optInt("wrong_exams_users_id");
        JSONObject options = data.optJSONObject("paper_options");
        // Without paper_options the field stays null, so callers of getPaper_options must check
        // for null. The object is turned back into text because Gson parses strings, not org.json
        // objects.
        if (options != null)
            paper_options = new Gson().fromJson(options.toString(), Paper_options.class);
    }

    public String getExams_paper_id() {
        return exams_paper_id;
    }

    public String getExams_paper_title() {
        return exams_paper_title;
    }

    public String getScore() {
        return score;
    }

    public int getQuestions_count() {
        return questions_count;
    }

    public int getExams_count() {
        return exams_count;
    }

    public int getReply_time() {
        return reply_time;
    }

    public int getAnswer_time() {
        return answer_time;
    }

    public int getExams_users_id() {
        return exams_users_id;
    }

    public int getWrong_exams_users_id() {
        return wrong_exams_users_id;
    }

    public Paper_options getPaper_options() {
        return paper_options;
    }

    /** "paper_options": the question-type groups of the paper. */
    public static class Paper_options extends MBaseBean {
        /**
         * Gson fills this through the field name options_type, so renaming the field breaks
         * parsing; a missing key leaves it null.
         */
        private ArrayList<Options_type> options_type;

        public ArrayList<Options_type> getOptions_type() {
            return options_type;
        }
    }
}
