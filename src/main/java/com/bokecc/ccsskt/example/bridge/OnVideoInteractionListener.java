package com.bokecc.ccsskt.example.bridge;

import com.bokecc.sskt.SubscribeRemoteStream;

/*
 * 获取视频流回调
 */

public interface OnVideoInteractionListener {
    // 获取当前需要展示的流
    SubscribeRemoteStream getStream(int all);
}
