package com.alnorex.project.alsrobot.http;

import android.graphics.Bitmap;

/**
 * Image callbacks: OnReceive gets the Bitmap and OnError gets the error text.
 */
public interface ImgDataListener {
    /**
     * 读取到数据时的回调函数.用于在主线程中更新UI的操作
     * @param result 读取到的checked数据
     */
    void OnReceive(Bitmap result);

    /**
     * 抛出错误时的回调函数.用于在主线程中更新UI的操作
     * @param msg 错误信息
     */
    void OnError(String msg);

}
