package com.alnorex.project.alsrobot.listener;

public interface GridOnClickListener {
    /**
     * @param Title：点击标签title
     * @param Value：点击ID
     */
    void gridOnClick(String Title, String Value);
}
