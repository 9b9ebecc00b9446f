/*
 * Sends requests described by OKHttpOptions through one shared okhttp client and reports each
 * outcome to an OKHttpStatusListener on the main thread. accessNetwork calls init when needed,
 * builds either a form POST or a GET with query parameters, and enqueues the call. okhttp's
 * callback thread reads the answer and posts the listener call through the main-looper handler.
 */
package com.bokecc.sskt.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's HTTP: one okhttp client; each request runs in the background and its outcome is
 * handed to the listener on the main thread.
 */
public class OKHttpUtil {

    private static OkHttpClient client;
    private static Handler mainHandler;

    private OKHttpUtil() {
    }

    /**
     * Synchronized so that concurrent first calls create a single client; the client is made only
     * once, but the handler is replaced on every call.
     */
    public static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void accessNetwork(Context context, OKHttpOptions options, final OKHttpStatusListener listener) {
        if (client == null || mainHandler == null) {
            init();
        }
        Request.Builder builder = new Request.Builder();
        if (options.method == OKHttpOptions.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : options.params.entrySet()) {
                // A null value is sent as an empty string, so a null-valued key becomes key= in
                // the form.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            builder.url(options.url).post(form.build());
        } else {
            HttpUrl.Builder url = HttpUrl.parse(options.url).newBuilder();
            for (Map.Entry<String, String> e : options.params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            builder.url(url.build()).get();
        }
        // Kept in a local so the callback posts to the handler that was current when the request
        // was made, even if init runs again.
        final Handler handler = mainHandler;
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(-1, e.getMessage() == null ? "网络错误" : e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here, on okhttp's background thread, because reading it can
                // block; only the finished string crosses to the main thread.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success. Any other code drops the body, so 404 gives
                        // onFailed(404, "请求失败: 404").
                        if (code == 200) {
                            listener.onSuccessed(body);
                        } else {
                            listener.onFailed(code, "请求失败: " + code);
                        }
                    }
                });
            }
        });
    }
}
