// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo.Question): a viewer's question to the teacher.
package com.bokecc.sdk.mobile.live.pojo;

public class Question {

    private String questionUserName;
    private String content;

    public Question(String questionUserName, String content) {
        this.questionUserName = questionUserName;
        this.content = content;
    }

    public String getQuestionUserName() {
        return questionUserName;
    }

    public String getContent() {
        return content;
    }
}
