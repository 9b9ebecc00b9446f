package com.alnorex.project.alsrobot.moudle.more.examination.bean.exam;

import com.alnorex.project.alsrobot.my.MyBean;

/**
 * One entry of a question's "answer_options" (filled by Gson). select is the option label
 * (A, B, ... or the blank number), content the option text, or the learner's text for
 * completion and essays. selector marks an option the learner picked.
 */
public class AnswerOptionsItem extends MyBean {
    private String select;
    private String content;
    private boolean selector;

    public String getSelect() {
        return select;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
