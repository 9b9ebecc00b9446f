/*
 * Callback receiving the Group whose full live-stream list is requested.
 */
package com.alnorex.project.alsrobot.listener;

import com.alnorex.project.alsrobot.bean.Group;

/**
 * $desp 查看全部直播
 */
public interface GroupMoreInterface {
    void more(Group g);
}
