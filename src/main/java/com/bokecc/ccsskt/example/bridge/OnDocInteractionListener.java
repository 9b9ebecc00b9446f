/*
 * Callbacks through which a document screen asks its host to change bar visibility and full-screen
 * mode.
 */
package com.bokecc.ccsskt.example.bridge;

public interface OnDocInteractionListener {
    // 显示上下导航栏
    void toggleTopLayout(boolean visible);
    // 视频全屏
    void videoFullScreen();
    // 退出视频全屏
    void exitVideoFullScreen();
    // 文档全屏
    void docFullScreen();
    // 退出文档全屏
    void exitDocFullScreen();
}
