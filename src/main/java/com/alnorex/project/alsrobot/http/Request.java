/*
 * Base for one blocking HTTP call. Subclasses supply the request object and the append methods.
 * run executes the request on a fresh DefaultHttpClient, accepts only status 200 and returns the
 * body as UTF-8 text, unzipping it first when the entity says gzip.
 */
package com.alnorex.project.alsrobot.http;

import android.net.Uri;

import com.alnorex.project.alsrobot.utils.StreamTools;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 一次 Http 请求: 子类给出请求对象(GET/POST), run() 执行并返回服务器的文本
 */
public abstract class Request {
    protected String url;
    protected Uri.Builder uri;

    public Request() {
    }

    public Request(String url) {
        this.url = url;
    }

    public Request(Uri.Builder uri) {
        this.uri = uri;
    }

    public void setUri(Uri.Builder uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Called once per run; Post builds a new HttpPost each time.
     */
    protected abstract HttpRequestBase executeObject();

    public abstract Request append(String key, Object value);

    public abstract Request append(String key, Object value, boolean neddToken);

    /**
     * Blocks until the response is read, so callers run it off the main thread, as NetComTools
     * does.
     */
    public Object run() throws ClientProtocolException, HttpException, IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(executeObject());
            int status = response.getStatusLine().getStatusCode();
            // Any other status, 204 and 304 included, becomes an HttpException such as "HTTP 404".
            if (status != 200) {
                throw new HttpException("HTTP " + status);
            }
            HttpEntity entity = response.getEntity();
            // A missing Content-Encoding, or any value other than gzip, is read as plain UTF-8
            // text.
            if (entity.getContentEncoding() == null || !"gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
                return EntityUtils.toString(entity, "UTF-8");
            }
            return StreamTools.streamToStr(new GZIPInputStream(entity.getContent()));
        } finally {
            // Runs on success and on exceptions, shutting down the per-call client.
            client.getConnectionManager().shutdown();
        }
    }
}
