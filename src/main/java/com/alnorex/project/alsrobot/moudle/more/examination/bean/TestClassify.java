package com.alnorex.project.alsrobot.moudle.more.examination.bean;

/**
 * A subject of Exams/getSubjectCategory (filled by Gson); an empty subject_id stands for all.
 */
public class TestClassify extends MBaseBean {
    private String subject_id;
    private String title;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
