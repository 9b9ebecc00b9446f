/*
 * A background service that downloads area and bank lists once and saves them to a local FinalDb
 * database. onCreate opens the database and calls ddns. ddns stops the service if the "ok" flag is
 * already stored, starts update when there is a network, and otherwise polls until one appears.
 * update fetches the reply on a worker thread and parses that same reply twice, first for areas
 * and then for banks.
 */
package com.alnorex.project.alsrobot.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alnorex.project.alsrobot.bean.Bank;
import com.alnorex.project.alsrobot.bean.Province_Entity;

import java.io.IOException;
import java.util.Date;

import net.tsz.afinal.FinalDb;

import org.apache.commons.httpclient.HttpException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpDataCityService extends Service {
    private Context c;
    private SharedPreferences sp;
    /**
     * It is static and reassigned on every onCreate, and getJsonArray and getBank save through it,
     * so onCreate must run before either of them.
     */
    private static FinalDb db = null;
    /**
     * Written by the request callback in http_Post and read by the worker thread in update.
     */
    String result = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        c = this;
        db = FinalDb.create(this);
        ddns();
    }

    /**
     * Once "ok" is stored, the service stops at once. With no network it checks again 2 s later,
     * from a thread of its own, until there is one.
     */
    private void ddns() {
        // Mode 0 keeps the preferences private to the app, and the flag persists, so a finished
        // download is not repeated on later starts.
        sp = getSharedPreferences("citys", 0);
        boolean b = sp.getBoolean("ok", false);
        if (b) {
            c.stopService(new Intent(c, UpDataCityService.class));
        } else if (IsNet.isNets(c)) {
            update();
        } else {
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2 * 1000);
                        Log.i("info", "没网");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ddns();
                }
            }.start();
        }

    }

    public String getpro(Context c) throws HttpException, IOException {
        String uri = "http://www.api-host.example/index.php?app=api&mod=User&act=addCard";
        String result = http_Post(uri);
        return result;
    }

    /**
     * Waits (off the main thread) for the callback, which assigns the result field when the
     * response arrives; null when the request failed.
     */
    public String http_Post(String uri) throws HttpException, IOException {
        // A one-count latch lets this synchronous method wait for the asynchronous callback, and
        // both success and failure count it down, so either outcome releases await.
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        XUtilsHttp.getInstance().post(uri, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                result = responseInfo.result.toString();
                done.countDown();
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                done.countDown();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long sum, long loaded, boolean isUploading) {
            }
        });
        try {
            // This blocks the calling thread, so it must not run on the main thread. An interrupt
            // is rethrown as IOException, which update handles like a network error by calling
            // ddns again.
            done.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return result;
    }

    private void update() {
        new Thread() {
            public void run() {
                try {
                    // Runs on this worker thread because http_Post blocks until the reply arrives.
                    result = getpro(c);
                    try {
                        // Short-circuit: banks are parsed only after areas succeed. Both need code
                        // 0 for "ok" to be stored. Otherwise, including on a null result or a
                        // reply that does not parse, the thread ends without retrying.
                        if (getJsonArray(result, c) && getBank(result, c)) {
                            sp.edit().putBoolean("ok", true).commit();
                            c.stopService(new Intent(c,
                                    UpDataCityService.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (HttpException e) {
                    e.printStackTrace();
                    // Each retry goes back through ddns, so the stored flag and the network are
                    // checked again before the next request.
                    ddns();
                } catch (IOException e) {
                    e.printStackTrace();
                    ddns();
                }

            }

        }.start();
    }

    /**
     * Expects {"code":0,"data":{"area":[...]}} where each element has area_id, pid, sort and
     * title. Every row gets the same timestamp, taken once before the loop. A null input or a
     * non-zero code returns false and saves nothing, and a missing key throws JSONException.
     */
    public boolean getJsonArray(String fh, Context c)
            throws JSONException {
        if (fh != null) {
            Date date = new Date();
            JSONObject obj = new JSONObject(fh);
            int i = obj.getInt("code");
            if (i == 0) {
                JSONArray ja = obj.getJSONObject("data").getJSONArray("area");
                for (int a = 0; a < ja.length(); a++) {
                    JSONObject area = ja.getJSONObject(a);
                    Province_Entity pe = new Province_Entity();
                    pe.setArea_id(area.getInt("area_id"));
                    pe.setPid(area.getInt("pid"));
                    pe.setSort(area.getInt("sort"));
                    pe.setTitle(area.getString("title"));
                    pe.setTime(date.getTime());
                    // Rows are saved one at a time, so an exception part way through leaves the
                    // earlier rows stored.
                    db.save(pe);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the same reply as getJsonArray, reading data.bank as an array of plain strings.
     */
    public boolean getBank(String fh, Context c) throws JSONException {
        if (fh != null) {
            JSONObject obj = new JSONObject(fh);
            Date date = new Date();
            int i = obj.getInt("code");
            if (i == 0) {
                JSONArray ja = obj.getJSONObject("data")
                        .getJSONArray("bank");
                for (int b = 0; b < ja.length(); b++) {
                    Bank banks = new Bank();
                    // The id is the element's position in the array, so the first bank gets 0.
                    banks.set_id(b);
                    banks.setBank(ja.getString(b));
                    banks.setTime(date.getTime());
                    db.save(banks);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
