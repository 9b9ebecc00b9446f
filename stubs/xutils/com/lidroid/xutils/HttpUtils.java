// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends the request with HttpURLConnection on a background
// thread and calls the RequestCallBack back on the main thread with the answer read as a UTF-8 string.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Unlike xUtils, whose send returns a handler for cancelling the request and sends the
     * RequestParams, this returns nothing and never reads params, so a POST goes out with an empty
     * body.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        callBack.onStart();
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST) {
                        conn.setDoOutput(true);
                        conn.getOutputStream().close();
                    }
                    int status = conn.getResponseCode();
                    if (status >= 300) {
                        conn.disconnect();
                        fail(callBack, new HttpException(status + " " + conn.getResponseMessage()));
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    conn.disconnect();
                    @SuppressWarnings("unchecked")
                    final T result = (T) new String(out.toByteArray(), "UTF-8");
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>(result));
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, new HttpException(e));
                }
            }
        }.start();
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
