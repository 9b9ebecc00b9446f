/*
 * HTTP GET request whose target is either a fixed URL string or a Uri.Builder. executeObject uses
 * the string when it is non-empty and otherwise builds the URI. append writes query parameters
 * only to the builder, which is ignored whenever a string URL is set.
 */
package com.alnorex.project.alsrobot.http;

import android.net.Uri;
import android.util.Log;

import com.alnorex.project.alsrobot.utils.JSONHelper;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class Get extends Request {

    public Get() {
        super();
    }
    public Get(String url) {
        super(url);
    }
    public Get(Uri.Builder uri) {
        super(uri);
    }

    @Override
    protected HttpRequestBase executeObject() {
        String url;
        if (this.url==null || this.url.equals("")) {
            // 创建请求对象
            Uri uri = this.uri.build();
            url = uri.toString();
        }
        else {
            url = this.url;
        }

        // Masks the upwd parameter in the log, so upwd=abc&x=1 is logged as upwd=***&x=1.
        Log.d("HttpRequest", "Request with GET to" + url.replaceAll("upwd=[^&]*", "upwd=***"));
        HttpGet httpRequest = new HttpGet(url);
        httpRequest.addHeader("Accept-Encoding", "gzip");
        return httpRequest;
    }

    @Override
    public Request append(String key, Object value,boolean neddToken) {
        // Arrays and collections are sent as JSON text and numbers through their string form.
        // Anything else is cast to String, so other types throw ClassCastException, and a null
        // value throws on getClass.
        if (JSONHelper.isArray(value.getClass()) || JSONHelper.isCollection(value.getClass()))
            uri.appendQueryParameter(key, JSONHelper.toJSON(value));
        else if (JSONHelper.isNumber(value.getClass()))
            uri.appendQueryParameter(key, value + "");
        else uri.appendQueryParameter(key, (String)value);
        return this;
    }

    @Override
    public Request append(String key, Object value) {
        if (JSONHelper.isArray(value.getClass()) || JSONHelper.isCollection(value.getClass()))
            uri.appendQueryParameter(key, JSONHelper.toJSON(value));
        else if (JSONHelper.isNumber(value.getClass()))
            uri.appendQueryParameter(key, value + "");
        else uri.appendQueryParameter(key, (String)value);
        return this;
    }
}
