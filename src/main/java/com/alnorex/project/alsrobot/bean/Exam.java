/*
 * Parses one exam record: the row first goes to SectionBaseBean, then this class reads the record
 * ids, progress, status, wrong count, score and update time, and wraps the nested paper_info in
 * its own Paper_info. A record without a paper_info object is refused as a whole, because
 * Paper_info throws DataInvalidException on null and the constructor lets it propagate to the
 * caller.
 */
package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A row of Exams/examsLog: one practice, exam or wrong-question record of the user. progress is a
 * percentage (below 100 = not finished); status 0 = being marked, 1 = marked.
 */
public class Exam extends SectionBaseBean {
    private String exams_users_id;
    private String exams_paper_id;
    private int progress;
    private int status;
    private int wrong_count;
    private String score;
    private String update_time;
    private Paper_info paper_info;

    public Exam(JSONObject data) throws DataInvalidException {
        super(data);
        exams_users_id = data.optString("exams_users_id");
        exams_paper_id = data.optString("exams_paper_id");
        // progress, status and wrong_count fall back to 0 when absent, so a row without progress
        // reads as unfinished and one without status as still being marked.
        progress = data.optInt("progress");
        status = data.optInt("status");
        wrong_count = data.optInt("wrong_count");
        score = data.optString("score");
        update_time = data.optString("update_time");
        paper_info = new Paper_info(data.optJSONObject("paper_info"));
    }

    public String getExams_users_id() {
        return exams_users_id;
    }

    public String getExams_paper_id() {
        return exams_paper_id;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public int getWrong_count() {
        return wrong_count;
    }

    public String getScore() {
        return score;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public Paper_info getPaper_info() {
        return paper_info;
    }

    /** "paper_info": the paper the record belongs to. */
    public static class Paper_info {
        private String exams_paper_id;
        private String exams_paper_title;

        Paper_info(JSONObject data) throws DataInvalidException {
            // paper_info is fetched with optJSONObject, so a missing or non-object value arrives
            // here as null and becomes a DataInvalidException at parse time instead of a
            // NullPointerException later.
            if (data == null)
                throw new DataInvalidException();
            exams_paper_id = data.optString("exams_paper_id");
            exams_paper_title = data.optString("exams_paper_title");
        }

        public String getExams_paper_id() {
            return exams_paper_id;
        }

        public String getExams_paper_title() {
            return exams_paper_title;
        }
    }
}
