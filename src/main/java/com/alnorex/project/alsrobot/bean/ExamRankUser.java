package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * One row of Exams/getExamsRank ("list" rows and "now", the user's own row). anser_time is in
 * seconds; rank and score are kept as text for setText.
 */
public class ExamRankUser extends SectionBaseBean {
    private String rank_nomber;
    private String userface;
    private String username;
    private int anser_time;
    private String score;

    public ExamRankUser(JSONObject data) throws DataInvalidException {
        super(data);
        rank_nomber = data.optString("rank_nomber");
        userface = data.optString("userface");
        username = data.optString("username");
        anser_time = data.optInt("anser_time");
        score = data.optString("score");
    }

    public String getRank_nomber() {
        return rank_nomber;
    }

    public String getUserface() {
        return userface;
    }

    public String getUsername() {
        return username;
    }

    public int getAnser_time() {
        return anser_time;
    }

    public String getScore() {
        return score;
    }
}
