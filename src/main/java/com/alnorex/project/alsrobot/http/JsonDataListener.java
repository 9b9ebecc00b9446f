package com.alnorex.project.alsrobot.http;

import org.json.JSONObject;

/**
 * HttpRequest calls both methods on its worker thread, not the main thread.
 */
public interface JsonDataListener {

    /**
     * 读取到数据时的回调函数.用于在主线程中更新UI的操作
     * @param result 读取到的checked数据
     */
    void OnReceive(JSONObject result);

    /**
     * 抛出错误时的回调函数.用于在主线程中更新UI的操作
     * @param msg 错误信息
     */
    void OnError(String msg);

}
