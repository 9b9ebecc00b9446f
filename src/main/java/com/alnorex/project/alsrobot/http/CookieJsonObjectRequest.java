/*
 * Volley JSON request that can exchange cookies with the server through a CookieListener. When a
 * listener is given, each response's cookies are handed to it before the body is parsed. Its
 * cookie map, with a Charset header added, then replaces the default request headers. The body is
 * decoded as UTF-8 whatever charset the response declares.
 */
package com.alnorex.project.alsrobot.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 实现Cookie相关操作的JsonObjectRequest
 */

public class CookieJsonObjectRequest extends JsonObjectRequest {

    //对Cookie进行操作的接口着
    public interface CookieListener {
        //保存服务器反馈的cookies
        void SaveCookies(NetworkResponse response);

        //返回所有需要传递给服务器的Cookies
        Map<String, String> getCookies();
    }

    private CookieListener mCookieLister = null;

    //构造函数,提交方式由父类根据jsonRequest决定
    public CookieJsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener, CookieListener cookieLister) {
        super(url, jsonRequest, listener, errorListener);

        mCookieLister = cookieLister;
    }

    public CookieJsonObjectRequest(int method,String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Leaves mCookieLister null, so parseNetworkResponse saves no cookies and getHeaders
        // returns the parent's headers.
        super(method, url, jsonRequest, listener, errorListener);
    }


    /**
     * Cookies are saved before JSON parsing, so they are kept even when the body is not valid
     * JSON. A parse failure becomes a ParseError for the error listener.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        System.out.println("CookieJsonObjectRequest--parseNetworkResponse（）0000++++++++++++++++++++");
        Response<JSONObject> resp;
        try {
            response.headers.put("HTTP.CONTENT_TYPE","utf-8");
            String str = new String(response.data, "utf-8");
            if (mCookieLister != null) {
                mCookieLister.SaveCookies(response);//保存反馈回来的Cookies
            }
            resp = Response.success(new JSONObject(str), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            System.out.println("CookieJsonObjectRequest--parseNetworkResponse（）1111+++++++++++++++++++");
            resp = Response.error(new ParseError(e));
        } catch (JSONException je) {// 解析错误
            System.out.println("CookieJsonObjectRequest--parseNetworkResponse（）2222+++++++++++++++++++");
            resp = Response.error(new ParseError(je));
        }
        return resp;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        if (mCookieLister != null) {
            // The listener's map is used as it is and gets Charset added, so it must be mutable,
            // and it keeps that entry afterwards.
            headers = mCookieLister.getCookies();
            headers.put("Charset","utf-8");
            return headers;
        } else {
            headers = super.getHeaders();
        }
        return headers;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        super.deliverResponse(response);
        System.out.println("CookieJsonObjectRequest-999999999999999999999999999999999991");
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        System.out.println("CookieJsonObjectRequest-999999999999999999999999999999999992");
    }
}
