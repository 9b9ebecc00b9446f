/*
 * Callback reporting which answer-card entry was picked, by group and position.
 */
package com.alnorex.project.alsrobot.listener;

/**
 * 绑定答题卡
 */
public interface ExamCardSelectListener {
    void selectListener(int groupIndex, int index);
}
