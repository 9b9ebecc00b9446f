/*
 * Process-wide helper that fetches JSON over GET, on a new thread for each call. getInstance
 * creates one instance on first use and keeps that context; contexts passed later are ignored.
 * Every worker thread shares the one static Get request and locks it while setting the URL and
 * running, so fetches run one at a time. Results and errors reach the listener on the worker
 * thread.
 */
package com.alnorex.project.alsrobot.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装 Http 请求，方便与服务器的交互
 *
 */
public class HttpRequest {

    private static String host;
    // 上下文内容.使用getter与setter来获取使用
    private static Context context;

    public static void initHttp(Context context) {
    }
    private static String path;

    // 静态变量.用于存储当前实例.通过getInstance 获取实例
    private static HttpRequest http;
    private HttpThread worker;
    private String url;

    private static Request post;
    private static Request get;


    private HttpRequest(Context context) {
        super();
        get = new Get();
        post = new Post();
        this.setContext(context);
    }

    /**
     * 方法描述：获取Context上下文内容
     * @return
     */
    public static Context getContext() {
        return context;
    }
    /**
     * 方法描述：设置Context上下文内容
     * @param context
     */
    private static void setContext(Context context) {
        HttpRequest.context = context;
    }

    /**
     * 方法描述：获取单例对象
     * @return
     */
    public static HttpRequest getInstance(Context context) {
        if (HttpRequest.http == null) {
            HttpRequest.http = new HttpRequest(context);
        }
        return HttpRequest.http;
    }

    /**
     * 方法描述：获取数据的入口函数
     * @param path
     * @param listener
     */
    public synchronized void getNetJSON(String path, JsonDataListener listener) {
        // Each call gets its own worker, which takes url when it is created. The Get request is
        // shared, so workers take turns using it.
        this.url = path;
        this.worker = new HttpThread(listener);
        Thread httpThread = new Thread(this.worker);
        httpThread.start();
    }



    /**
     * 类名： HttpThread
     * 功能： 工作线程
     */
    public class HttpThread implements Runnable {

        // 当完成请求的时候发送消息
        private JsonDataListener listener;
        private final String url;

        /**
         * 构造函数
         * @param listener
         *            当读取JSON完毕，调用接口提供JSON
         */
        public HttpThread(JsonDataListener listener) {
            // Copies the URL now, while getNetJSON still holds its lock, so a later call that
            // changes the outer url cannot redirect this worker.
            this.url = HttpRequest.this.url;
            this.listener = listener;
        }

        public void run() {
            try {
                Object result;
                // Setting the URL and running must happen under one lock on the shared Get;
                // otherwise another worker could swap the URL between the two steps.
                synchronized (HttpRequest.get) {
                    HttpRequest.get.setUrl(this.url);
                    // 执行网络请求.并返回内容
                    result = HttpRequest.get.run();
                }
                // Parsing happens outside the lock so the next worker can start. A reply that is
                // not JSON reaches OnError through the JSONException branch.
                JSONObject data = new JSONObject((String) result);

                this.listener.OnReceive(data);
            }
            catch (ClientProtocolException e) {
                this.listener.OnError(e.getMessage());
            }
            catch (IOException e) {
                this.listener.OnError(e.getMessage());
            }
            catch (HttpException e) {
                this.listener.OnError(e.getMessage());
            }
            catch (JSONException e) {
                this.listener.OnError(e.getMessage());
            }
        }

        private void setListener(JsonDataListener listener) {
            this.listener = listener;
        }
    }

}
