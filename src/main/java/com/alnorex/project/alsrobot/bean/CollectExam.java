package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A row of Exams/getCollectList: a collected question (source_id) with its HTML text in
 * paper_info.content and the collect time ctime (seconds).
 */
public class CollectExam extends SectionBaseBean {
    private String source_id;
    private String ctime;
    private Paper_info paper_info;

    public CollectExam(JSONObject data) throws DataInvalidException {
        super(data);
        source_id = data.optString("source_id");
        ctime = data.optString("ctime");
        paper_info = new Paper_info(data.optJSONObject("paper_info"));
    }

    public String getSource_id() {
        return source_id;
    }

    public String getCtime() {
        return ctime;
    }

    public Paper_info getPaper_info() {
        return paper_info;
    }

    /** "paper_info": the collected question. */
    public static class Paper_info {
        private String content;

        Paper_info(JSONObject data) throws DataInvalidException {
            if (data == null)
                throw new DataInvalidException();
            content = data.optString("content");
        }

        public String getContent() {
            return content;
        }
    }
}
