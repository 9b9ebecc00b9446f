/*
 * Callback reporting the index of the newly chosen home-page category.
 */
package com.alnorex.project.alsrobot.listener;

/**
 * 主页 分类切换
 */
public interface ClassifyChangeListener {
    void onChange(int index);
}
