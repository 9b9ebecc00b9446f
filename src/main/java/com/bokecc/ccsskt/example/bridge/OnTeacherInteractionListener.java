/*
 * Callbacks for showing, refreshing and closing the follow video view.
 */
package com.bokecc.ccsskt.example.bridge;

public interface OnTeacherInteractionListener {
    // 跟随视频
    void showFollow();
    // 更新跟随视频
    void updateFollow();
    // 关闭跟随视频
    void dismissFollow();
}
