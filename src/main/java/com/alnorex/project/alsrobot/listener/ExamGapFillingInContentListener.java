/*
 * Callback passing the text filled into a blank, keyed by index.
 */
package com.alnorex.project.alsrobot.listener;

/**
 * 填空题填充结果
 */
public interface ExamGapFillingInContentListener {
    void setContent(int index, String content);
}
