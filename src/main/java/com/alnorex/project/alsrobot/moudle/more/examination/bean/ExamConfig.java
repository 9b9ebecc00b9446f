/*
 * Question type keys; SelectAdapter switches on these strings to choose how a tapped option
 * changes the selection.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.bean;

// 题目类型
public class ExamConfig {

    public static final String RADIO = "radio";//单选
    public static final String JUDGE = "judge";//判断
    public static final String COMPLETION = "completion";//完形填空
    public static final String MULTISELECT = "multiselect";//多选
    public static final String ESSAYS = "essays";//论文题
}
