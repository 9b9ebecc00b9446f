/*
 * Runs each GET on a new thread through Get and posts a single callback to the main thread:
 * OnReceive with parsed JSON or raw text, or OnError with a message. getInstance ignores its
 * context and always returns the same shared instance.
 */
package com.alnorex.project.alsrobot.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具: 在工作线程请求 url, 回调在主线程执行
 */
public class NetComTools {
    private static NetComTools instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetComTools() {
    }

    public static synchronized NetComTools getInstance(Context context) {
        if (instance == null) {
            instance = new NetComTools();
        }
        return instance;
    }

    public void getNetJson(final String url, final JsonDataListener listener) {
        request(url, listener, null);
    }

    public void getNetString(final String url, final StringDataListener listener) {
        request(url, null, listener);
    }

    /**
     * One of json and text is null, depending on which public method was called; the error path
     * uses that to pick the listener.
     */
    private void request(final String url, final JsonDataListener json, final StringDataListener text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    final String body = (String) new Get(url).run();
                    if (json != null) {
                        // Parsed on the worker thread, so a malformed body turns into an OnError
                        // call instead of failing on the main thread.
                        final JSONObject data = new JSONObject(body);
                        result = new Runnable() {
                            public void run() {
                                json.OnReceive(data);
                            }
                        };
                    } else {
                        result = new Runnable() {
                            public void run() {
                                text.OnReceive(body);
                            }
                        };
                    }
                } catch (Exception e) {
                    // JSONException gives 数据解析错误; other exceptions give their message, with a null
                    // message becoming "null".
                    final String msg = e instanceof JSONException ? "数据解析错误" : String.valueOf(e.getMessage());
                    result = new Runnable() {
                        public void run() {
                            if (json != null) json.OnError(msg);
                            else text.OnError(msg);
                        }
                    };
                }
                // Posting moves the listener call to the main thread, so listeners may touch
                // views.
                mainHandler.post(result);
            }
        }).start();
    }
}
