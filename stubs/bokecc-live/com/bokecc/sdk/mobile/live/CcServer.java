// Part of the CC live SDK stand-in: the CC server it talks to is the server stand-in
// (index.php?app=api&mod=CcLive&act=..., stubs/server/java/server/CcLiveApi.java). Each call runs on its
// own thread and answers there, as the SDK's callbacks do.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CcServer {

    static final String BASE = "http://api.example/index.php?app=api&mod=CcLive&act=";

    public interface Answer {
        void onData(JSONObject data);

        void onException(DWLiveException e);
    }

    /** Calls act with the name/value pairs; the answer's data, or its msg as an exception, goes to answer. */
    public static void call(final String act, final Answer answer, final String... pairs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    StringBuilder url = new StringBuilder(BASE).append(act);
                    for (int i = 0; i + 1 < pairs.length; i += 2) {
                        url.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    json = new JSONObject(out.toString("UTF-8"));
                } catch (Exception e) {
                    answer.onException(new DWLiveException("网络连接失败"));
                    return;
                }
                if (json.optInt("code", 1) == 0) {
                    answer.onData(json.optJSONObject("data") == null ? new JSONObject() : json.optJSONObject("data"));
                } else {
                    answer.onException(new DWLiveException(json.optString("msg")));
                }
            }
        }).start();
    }
}
