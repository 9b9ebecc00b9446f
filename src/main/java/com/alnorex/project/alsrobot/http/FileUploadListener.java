/*
 * Callbacks for a file upload: OnReceive gets the JSON result, OnError a message.
 */
package com.alnorex.project.alsrobot.http;

import org.json.JSONObject;

public interface FileUploadListener {

    /**
     * 读取到数据时的回调函数.用于在主线程中更新UI的操作
     */
    void OnReceive(JSONObject result);
    /**
     * 用于在主线程中更新UI的操作
     */
    void OnError(String msg);

}
