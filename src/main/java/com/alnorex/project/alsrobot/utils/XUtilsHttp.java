package com.alnorex.project.alsrobot.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Wraps one shared xUtils HttpUtils. Each method passes the callback through unchanged, and
 * results arrive only through that callback.
 */
public class XUtilsHttp {
    private HttpUtils utils = new HttpUtils();
    private static XUtilsHttp xUtilsHttp;

    /**
     * Created on the first call and reused afterwards, so every caller shares one HttpUtils.
     */
    public static XUtilsHttp getInstance() {
        if (null == xUtilsHttp) {
            xUtilsHttp = new XUtilsHttp();
        }
        return xUtilsHttp;
    }

    /**
     * 请求不带参数的url
     *
     * @param url      请求链接
     * @param callBack 请求回调
     */
    public void get(String url, RequestCallBack<String> callBack) {
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    /**
     * 请求带参数url
     *
     * @param url      请求链接
     * @param params   请求参数列表
     * @param callBack 请求回调
     */
    public void get(String url, RequestParams params, RequestCallBack<String> callBack) {
        utils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
    }

    /**
     * 请求不带参数的url
     *
     * @param url      请求链接
     * @param callBack 请求回调
     */
    public void post(String url, RequestCallBack<String> callBack) {
        utils.send(HttpRequest.HttpMethod.POST, url,callBack);
    }

    /**
     * 请求带参数的url
     *
     * @param url      请求链接
     * @param params   请求参数列表
     * @param callBack 请求回调
     */
    public void post(String url, RequestParams params, RequestCallBack<String> callBack) {
        utils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }
}
