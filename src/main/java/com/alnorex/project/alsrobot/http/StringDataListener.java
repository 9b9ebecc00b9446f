package com.alnorex.project.alsrobot.http;

/**
 * Same shape as JsonDataListener, but OnReceive gets plain text.
 */
public interface StringDataListener {

    /**
     * 读取到数据时的回调函数.用于在主线程中更新UI的操作
     * @param txt 读取到的文本内容
     */
    void OnReceive(String txt);
    /**
     * 抛出错误时的回调函数.用于在主线程中更新UI的操作
     * @param msg 错误信息
     */
    void OnError(String msg);

}
