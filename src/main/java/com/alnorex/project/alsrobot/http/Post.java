/*
 * Builds a form POST. append adds name/value pairs, and executeObject sends them as a UTF-8
 * url-encoded body to url, or to the built uri when url is empty. Arrays and collections are sent
 * as JSON text; other values use String.valueOf.
 */
package com.alnorex.project.alsrobot.http;

import android.net.Uri;

import com.alnorex.project.alsrobot.utils.JSONHelper;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * POST 请求: append 的参数作为表单提交
 */
public class Post extends Request {
    private List<NameValuePair> params = new ArrayList<NameValuePair>();

    public Post() {
        super();
    }

    @Override
    public void setUri(Uri.Builder uri) {
        super.setUri(uri);
        // Setting a uri discards pairs appended before it, so set the uri first and append
        // afterwards.
        params.clear();
    }

    @Override
    protected HttpRequestBase executeObject() {
        // url takes priority; uri is used only when url is null or empty.
        String url = (this.url == null || this.url.equals("")) ? this.uri.build().toString() : this.url;
        HttpPost httpRequest = new HttpPost(url);
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
        return httpRequest;
    }

    @Override
    public Request append(String key, Object value, boolean neddToken) {
        // neddToken is ignored.
        return append(key, value);
    }

    @Override
    public Request append(String key, Object value) {
        String text;
        // value must not be null, because its class is read. An int 5 is sent as "5", while a List
        // goes through JSONHelper.toJSON.
        if (JSONHelper.isArray(value.getClass()) || JSONHelper.isCollection(value.getClass()))
            text = JSONHelper.toJSON(value);
        else text = String.valueOf(value);
        params.add(new BasicNameValuePair(key, text));
        return this;
    }
}
