/*
 * Fetches JSON from URLs through NetComTools and turns each response into an android.os.Message
 * posted to a caller-supplied Handler. Messages carry what 274 when a value was extracted, 275 on
 * a parse or network failure, and 276 when the data is empty or only a message text is available;
 * getJSONArray_C1 also uses 279. The public methods differ in which "code" counts as success (0 or
 * 1), what goes into msg.obj, and whether the result is cached in CacheSpUtils under the URL key.
 * Several post a cached result before or instead of the request, so one call can produce two
 * messages. getBitmap decodes an image from a URL on an AsyncTask and passes it to a listener.
 */
package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.listener.GetBitmapListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDataHelper{
    private static final String TAG = NetDataHelper.class.getSimpleName();

    // 不让实例化
    private NetDataHelper() {
        // Throwing here leaves the static methods as the only way to use the class, even if the
        // constructor is reached by reflection.
        throw new UnsupportedOperationException("cannot be instanstiated");
    }

    /**
     * 解析json数据
     * @param mJsonArray
     * @return 解析好的数据的集合
     */
    private static ArrayList<JSONObject> getArrayList(JSONArray mJsonArray) throws JSONException {
        // Stays null for a null or zero-length array, so a caller gets null rather than an empty
        // list; a three-element array yields a three-item list in index order.
        ArrayList<JSONObject> mList = null;
        if (mJsonArray != null && mJsonArray.length() > 0) {
            mList = new ArrayList<>();
            for (int i = 0; i < mJsonArray.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, and that
                // exception propagates out of this method.
                mList.add(mJsonArray.getJSONObject(i));
            }
        }
        return mList;
    }

    /**
     * 读取默认缓存的数据
     *
     * @param context
     * @param handler
     * @param cacheUrl
     */
    private static void setDefaultNew(final Context context, final Handler handler, final String cacheUrl) {
        // The cache entry for these keys holds only the bare data value, an array as getJSON_0 and
        // getJSONArray_C1 write it or an object or array as getJSON_1 writes it, so it is parsed
        // as that value and not as a response envelope.
        String cacheJSON = CacheSpUtils.getCacheByString(context, cacheUrl);
        // This message is posted only from the finally of the non-empty branch below.
        Message msg = new Message();
        if (!TextUtils.isEmpty(cacheJSON)) {
            try {
                // The first non-blank character picks the parser: "{...}" becomes a JSONObject,
                // and anything else goes to JSONArray; "[1,2]" parses as an array, while plain
                // text such as "abc" throws and is reported as 275.
                Object cacheJson = cacheJSON.trim().startsWith("{")
                        ? new JSONObject(cacheJSON) : new JSONArray(cacheJSON);
                msg.what = 274;
                msg.obj = cacheJson;
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = 275;
                // obj here is the Integer string-resource id, not the text, so the handler must
                // resolve it through a Context.
                msg.obj = R.string.parse_data_faile;
            } finally {
                // Sending from finally posts both the parsed value and the parse-failure message.
                handler.sendMessage(msg);
            }
        } else {
            msg.what = 276;
            msg.obj = "";
        }
    }

    /**
     * Same flow as setDefaultNew, except that the cached text must be a JSON object; a cached
     * array or other text fails to parse and posts 275 with the resource id.
     */
    private static void setDefaultObject(final Context context, final Handler handler, final String cacheUrl) {
        String cacheJSON = CacheSpUtils.getCacheByString(context, cacheUrl);
        Message msg = new Message();
        if (!TextUtils.isEmpty(cacheJSON)) {
            try {
                JSONObject cacheJson = new JSONObject(cacheJSON);
                msg.what = 274;
                msg.obj = cacheJson;
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = 275;
                msg.obj = R.string.parse_data_faile;
            } finally {
                handler.sendMessage(msg);
            }
        } else {
            msg.what = 276;
            msg.obj = "";
        }
    }

    /**
     * 异步获取照片
     * @param url
     * @param bitmapListener 回调接口
     */
    public static void getBitmap(final String url,final GetBitmapListener bitmapListener) {
        // doInBackground runs the download off the main thread, and onPostExecute delivers the
        // result back on the main thread.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Stays null when opening or decoding fails, so the listener can receive null.
                Bitmap tmpBitmap = null;
                try {
                    System.out.println(url);
                    InputStream mInputStream = new URL(url).openStream();
                    try {
                        // decodeStream returns null for data it cannot decode instead of throwing.
                        tmpBitmap = BitmapFactory.decodeStream(mInputStream);
                    } finally {
                        // The inner finally closes the stream even when decoding throws.
                        mInputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return tmpBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // onSuccess is called for the null result too, so a listener must check for null
                // itself.
                bitmapListener.onSuccess(result);
            }
        }.execute();
    }

    /**
     * Treats "code" 0 as success and posts data that is an object or array as 274.
     */
    public static void getJSONArray (final Context context, final Handler handler, final String url) {
        // When offline, setDefault posts the cached envelope, and the request below is still made,
        // so the handler may get the cached message and later a network result or error.
        if (!IsNet.isNets(context)) {  //没有网络的时候读取SP缓存
            setDefault(context, handler, url);    //读取缓存
        }
        NetComTools.getInstance(context).getNetJson(url, new JsonDataListener(){
            @Override
            public void OnReceive(JSONObject jsonObject) {
                // The whole response envelope is cached before parsing, whatever its code, which
                // is the envelope shape that setDefault reads back.
                Message msg = new Message();
                //存储请求到的数据
                CacheSpUtils.setCacheByString(context, url, jsonObject.toString());
                try {
                    // A missing or non-numeric "code" throws JSONException and ends up as 275.
                    if (jsonObject.getInt("code") == 0) {
                        // Length counts the text form, so "{}" and "[]" (two characters) fall to
                        // 276 with the msg text; a number such as 5 ("5") also falls there, while
                        // a string such as "hello" passes this test and is caught by the scalar
                        // branch below.
                        if (jsonObject.get("data").toString().length() > 2) {
                            msg.what = 274;
                            if (jsonObject.get("data") instanceof JSONObject) {
                                msg.obj = jsonObject.getJSONObject("data");
                            } else if (jsonObject.get("data") instanceof JSONArray) {
                                msg.obj = jsonObject.getJSONArray("data");
                            } else {
                                msg.what = 276;
                                msg.obj = jsonObject.getString("data");
                            }
                        } else {
                            msg.what = 276;
                            // When "msg" is absent, getString throws, and the catch reports 275
                            // instead.
                            msg.obj = jsonObject.getString("msg");
                        }
                    } else {
                        // When neither "msg" nor "message" is present, obj is left null with what
                        // 276.
                        msg.what = 276;
                        if (jsonObject.has("msg")) {
                            msg.obj = jsonObject.getString("msg");
                        } else if (jsonObject.has("message")) {
                            msg.obj = jsonObject.getString("message");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally posts exactly one message for each received response.
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void OnError(String error) {
                // Network errors post 275 with a null obj; the error text is not forwarded.
                Message msg = new Message();
                msg.what = 275;
                handler.sendMessage(msg);
            }
        });
    }

    //存在缓存读取，并且有msg信息
    public static void getJSON_0(final Context context, final Handler handler, final String url,
                                 final boolean isCache){
        // When offline and isCache is set, the cached bare data is posted first; the toast shows
        // either way, and the request still goes out.
        if (!IsNet.isNets(context)) {
            if (isCache){
                setDefaultNew(context, handler, url);
            }
            ToastUtils.show(context,"无法连接到网络,请检测网络配置！");
        }
        NetComTools.getInstance(context).getNetJson(url, new JsonDataListener(){
            @Override
            public void OnReceive(JSONObject jsonObject) {
                Message msg = new Message();
                try {
                    if (jsonObject.getInt("code") == 0) {
                        // A success envelope without "data" is reported as 275 with the "message"
                        // field, and it throws into the catch if that field is absent too.
                        if (jsonObject.has("data")) {
                            // The same two-character length rule as in getJSONArray applies: empty
                            // "{}" or "[]" gives 276 with the msg text.
                            if (jsonObject.get("data").toString().length() > 2
                                    && jsonObject.get("data") != null) {
                                msg.what = 274;
                                if (jsonObject.get("data") instanceof JSONObject) {
                                    msg.obj = jsonObject.getJSONObject("data");
                                } else if (jsonObject.get("data") instanceof JSONArray) {
                                    msg.obj = jsonObject.getJSONArray("data");
                                } else {
                                    // Scalar data such as a number or string is reported as 276
                                    // with the msg text, not the data value.
                                    msg.what = 276;
                                    msg.obj = jsonObject.getString("msg");
                                }
                                // Only array data is cached, and only as the bare array text that
                                // setDefaultNew parses; object data is never cached here.
                                if (isCache && jsonObject.get("data") instanceof JSONArray) {
                                    CacheSpUtils.setCacheByString(context, url, jsonObject.getJSONArray("data").toString());
                                }
                            } else {
                                msg.what = 276;
                                msg.obj = jsonObject.getString("msg");
                            }
                        } else {
                            msg.what = 275;
                            msg.obj = jsonObject.getString("message");
                        }
                    } else {
                        // For a non-zero code, the msg text is preferred; when it is absent,
                        // getString("message") either supplies the text or throws into the 275
                        // catch.
                        msg.what = 276;
                        if (jsonObject.has("msg")) {
                            msg.obj = jsonObject.getString("msg");
                        } else {
                            msg.obj = jsonObject.getString("message");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void OnError(String error) {
                Message msg = new Message();
                msg.what = 275;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 无网络情况下尝试去取 SP 缓存
     * @param context
     * @param handler
     * @param url
     */
    private static void setDefault(Context context, Handler handler, String url) {
        String str = CacheSpUtils.getCacheByString(context, url);
        System.out.println("缓存的JSON数据" + str);
        if (!TextUtils.isEmpty(str)){
            Message msg = new Message();
            try {
                JSONObject cacheJson = new JSONObject(str);
                if (cacheJson.getInt("code") == 0) {
                    // data 可能为 JSONObject.NULL 对象
                    if (cacheJson.get("data") != JSONObject.NULL) {
                        msg.what = 274;
                        msg.obj = cacheJson.getJSONArray("data");
                    } else {
                        msg.what = 276;
                        msg.obj = "";
                    }
                } else {
                    msg.what = 275;
                    msg.obj = cacheJson.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = 275;
                msg.obj = R.string.parse_data_faile;
            } finally {
                handler.sendMessage(msg);
            }
        }
    }
    /**
     * 获取 msg 消息
     */
    public static void getJSON_MSG(final Context context,final Handler handler,final String url) {
        // When offline, only a toast is shown: no message is posted and no request is made.
        if (!IsNet.isNets(context)) {
            ToastUtils.show(context,"无法连接到网络,请检测网络配置！");}
        else{
            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    Message msg = new Message();
                    try {
                        // Every received response becomes 274 with its msg text, whatever its
                        // code; only a missing "msg" turns it into 275.
                        msg.what = 274;
                        msg.obj = jsonObject.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = 275;
                        msg.obj = R.string.parse_data_faile;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void OnError(String error) {
                    Message msg = new Message();
                    msg.what = 275;
                    handler.sendMessage(msg);
                }
            });
        }

    }


    /**
     * 获取 code=1 data数据 有msg
     * @param context
     * @param handler
     * @param url
     */
    public static void getJSON_1(final Context context,final Handler handler,final String url,
                                 final boolean isCache){
        // Success here is "code" 1; when offline with isCache set, cached bare data is posted
        // before the request, as in getJSON_0.
        if (!IsNet.isNets(context)) {
            if (isCache){
                setDefaultNew(context, handler, url);
            }
            ToastUtils.show(context,"无法连接到网络,请检测网络配置！");
        }
        // The request is skipped when context is null, so no message is posted in that case.
        if (context!=null){
            Log.e("ssssssssssurl", "" +url);
            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener(){
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    Message msg = new Message();
                    try {
                        if (jsonObject.getInt("code") == 1) {
                            if (jsonObject.has("data")) {
                                // Non-empty object data goes out as a JSONObject; "{}" fails the
                                // length test and falls through to the 276 branch.
                                if (jsonObject.get("data") instanceof JSONObject &&
                                        jsonObject.get("data").toString().length() > 2) {
                                    msg.what = 274;
                                    msg.obj = jsonObject.getJSONObject("data");
                                    Log.e("sssss","333");
                                } else if (jsonObject.get("data") instanceof JSONArray &&
                                        jsonObject.get("data").toString().length() > 2){
                                    msg.what = 274;
                                    msg.obj = jsonObject.getJSONArray("data");
                                    Log.e("sssss","444");
                                }else {
                                    // Empty object or array data, or scalar data, is reported as
                                    // 276 with the msg text.
                                    msg.what = 276;
                                    msg.obj = jsonObject.getString("msg");
                                    Log.e("sssss","555");
                                }
                                // With isCache set, the data is cached as text whatever its type,
                                // even when empty; a cached scalar later fails setDefaultNew's
                                // parse and gives 275.
                                if (isCache){
                                    CacheSpUtils.setCacheByString(context, url, jsonObject.getString("data"));
                                }

                            }else {
                                Log.e("sssss","666");
                                // Without "data" the result is 275 with the "message" text, while
                                // a non-1 code below gives 275 with the "msg" text.
                                msg.what = 275;
                                msg.obj = jsonObject.getString("message");
                            }
                        }else {
                            Log.e("sssss","777");
                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("sssss","8");
                        msg.what = 275;
                        msg.obj = R.string.parse_data_faile;
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e("sssss","9");
                        msg.what = 275;
                        msg.obj = R.string.parse_data_faile;
                    }finally {
                        handler.sendMessage(msg);
                    }
                }
                @Override
                public void OnError(String error) {
                    Message msg = new Message();
                    msg.what = 275;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 返回JSONArray Code=1  C 后边数字 代表不同写法
     * @param context
     * @param handler
     * @param url
     */
    public static void getJSONArray_C1(final Context context, final Handler handler, final String url,
                                       final boolean isCache, final String message) {
        // When offline with isCache set, setDefaultNew posts the cached array first; the toast
        // shows either way, and the request is still made.
        if (!IsNet.isNets(context)) {  //没有网络的时候读取SP缓存
            if (isCache){
                setDefaultNew(context, handler, url);
            }
            ToastUtils.show(context,"无法连接到网络,请检测网络配置！");
        }
        NetComTools.getInstance(context).getNetJson(url, new JsonDataListener(){
            @Override
            public void OnReceive(JSONObject jsonObject) {
                Message msg = new Message();
                try {
                    if (jsonObject.getInt("code") == 1) {
                        // Object data longer than two characters passes this test, but
                        // getJSONArray then throws, so it is reported as 275.
                        if (jsonObject.get("data").toString().length() > 2) {
                            msg.what = 274;
                            msg.obj = jsonObject.getJSONArray("data");
                            // Only the bare array text is cached, which setDefaultNew parses back
                            // as a JSONArray.
                            if(isCache){
                                CacheSpUtils.setCacheByString(context, url, jsonObject.getJSONArray("data").toString());
                            }
                        } else {
                            msg.what = 276;
                            msg.obj = jsonObject.getString("msg");
                        }
                    } else {
                        // A non-1 code is posted as 279 with the msg text, kept apart from 275,
                        // which this method uses for parse and network failures.
                        msg.what = 279;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;
                } finally {
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void OnError(String error) {
                Message msg = new Message();
                msg.what = 275;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * code=1 返回 reusltCode  并显示 msg 消息
     * @param context
     * @param handler
     * @param url
     */
    public static void getJSONArray_C2(final Context context, final Handler handler, final String url) {
        // One Message is created before the branch and shared by the offline path and both
        // callbacks; each path sends it once.
        final Message msg = new Message();
        // When offline, no request is made, and 275 with the resource id is posted at once.
        if (!IsNet.isNets(context)) {
            msg.what = 275;
            msg.obj = R.string.parse_data_faile;
            handler.sendMessage(msg);
        } else {
            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener(){
                @Override
                public void OnReceive(JSONObject jsonObject) {

                    Log.i("info","jsonObject.toString() = "+jsonObject.toString());
                    try {
                        // Only success or failure of the code is reported; "data" is never read.
                        if (jsonObject.getInt("code") == 1) {
                            msg.what = 274;
                        } else {
                            msg.what = 275;
                        }
                        // The msg text is preferred over "message"; when both are absent, obj
                        // stays null.
                        if (jsonObject.has("msg")){
                            msg.obj = jsonObject.getString("msg");
                        }else if(jsonObject.has("message")){
                            msg.obj = jsonObject.getString("message");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = 275;
                        msg.obj = R.string.parse_data_faile;
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.what = 275;
                        msg.obj = R.string.parse_data_faile;
                    } finally {
                        handler.sendMessage(msg);
                    }

                }

                @Override
                public void OnError(String error) {
                    // Network errors reuse the shared message and report 275 with the resource id.
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;
                    handler.sendMessage(msg);
                }
            });
        }
    }


    /**
     * 返回 JSONObject code=0 不显示msg
     * @param context
     * @param handler
     * @param url
     */
    public static void getJSONObject(final Context context,final Handler handler, final String url){
        // One Message is shared by both callbacks and the outer catch.
        final Message msg=new Message();
        try {
            // When offline, the handler is passed to CacheSpUtils.getCacheByJSONObject for the
            // cached copy, and the request below is still made.
            if (!IsNet.isNets(context)) {  //没有网络的时候读取SP缓存
                CacheSpUtils.getCacheByJSONObject(context, handler, url);
            }
            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener(){
                @Override
                public void OnReceive(JSONObject jsonObject) {

                    try {
                        if (jsonObject.getInt("code") == 0) {
                            // JSON null data gives 276 with an empty string; a missing "data"
                            // throws from get and is reported as 275.
                            if (jsonObject.get("data") != JSONObject.NULL) {
                                msg.what = 274;
                                // Array data makes getJSONObject throw, and the catch turns it
                                // into 275.
                                msg.obj = jsonObject.getJSONObject("data");
                                // Only the bare data object is cached, not the envelope.
                                CacheSpUtils.setCacheByString(context, url, jsonObject.getJSONObject("data").toString());
                            } else {
                                msg.what = 276;
                                msg.obj = "";
                            }
                        } else {
                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = 275;
                        // Here obj is the resolved string, whereas most other methods post the
                        // resource id.
                        msg.obj = context.getString(R.string.parse_data_faile);
                    } finally {
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void OnError(String error) {
                    msg.what = 275;
                    msg.obj = "访问网络失败，请稍后重试！";
                    handler.sendMessage(msg);
                }
            });


        } catch (Exception ex) {
            msg.what = 275;
            msg.obj = "访问网络失败，请稍后重试！";
            handler.sendMessage(msg);
        }
    }


    /**
     * Treats "code" 1 as success and posts the data object as 274.
     */
    public static void getJSONObject_C1(final Context context, final Handler handler, final String url){
        final Message msg=new Message();
        try{
            if (!IsNet.isNets(context)) {

            }
            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener(){
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    try {

                        if (jsonObject.getInt("code") == 1) {
                            if (jsonObject.get("data") != JSONObject.NULL) {
                                msg.what = 274;
                                msg.obj = jsonObject.getJSONObject("data");

                                // The data is cached only when the URL contains this fixed
                                // home-page address; other URLs are never cached here.
                                if (url.contains("http://www.school.example/index.php?app=api&mod=Home&act=index")){
                                    CacheSpUtils.setCacheByString(context, url, jsonObject.getJSONObject("data").toString());
                                }

                            } else {
                                // JSON null data is reported as 275 with the msg text, not as 276
                                // as in getJSONObject.
                                msg.what = 275;
                                msg.obj = jsonObject.getString("msg");
                            }
                        }else {
                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");
                        }


                    } catch (JSONException e) {
                        // A parse failure is reported with the same network-failure text as
                        // OnError.
                        e.printStackTrace();
                        msg.what = 275;
                        msg.obj = "访问网络失败，请稍后重试！";
                    } finally {
                        handler.sendMessage(msg);
                    }
                }
                @Override
                public void OnError(String error) {
                    msg.what = 275;
                    msg.obj = "访问网络失败，请稍后重试！";
                    handler.sendMessage(msg);
                }
            });

        }catch (Exception ex) {
            msg.what = 275;
            msg.obj = "访问网络失败，请稍后重试！";
            handler.sendMessage(msg);
        }
    }



    /**
     *  返回 JSONObject code=0 不显示msg  没有msg
     */
    public static void getJSONObject_C3(final Context context,final Handler handler,final String url) {
        // The cached copy is requested before any connectivity check, so it comes first whether
        // online or not.
        CacheSpUtils.getCacheByJSONObject(context, handler, url);
        try{
            if (!IsNet.isNets(context)) {

            }

            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener(){

                @Override
                public void OnReceive(JSONObject jsonObject) {
                    Message msg = new Message();
                    try {

                        if (jsonObject.getInt("code") == 0) {
                            if (jsonObject.get("data") != JSONObject.NULL) {
                                msg.what = 274;
                                // obj is the whole envelope, while the cache below stores only the
                                // data object.
                                msg.obj = jsonObject;
                                // Array data makes getJSONObject throw after what was set to 274;
                                // the catch overwrites it with 275 before sending.
                                CacheSpUtils.setCacheByString(context,url, jsonObject.getJSONObject("data").toString());
                            } else {
                                msg.what = 276;
                                msg.obj = "";
                            }
                        } else {
                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");
                        }
                        // sendMessage sits inside the try, so a JSONException is reported from the
                        // catch below instead.
                        handler.sendMessage(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = 275;
                        msg.obj = context.getString(R.string.parse_data_faile);
                        handler.sendMessage(msg);
                    }

                }
                @Override
                public void OnError(String error) {
                    Message msg = new Message();
                    msg.what = 275;
                    msg.obj = "访问网络失败，请稍后重试！";
                    handler.sendMessage(msg);

                }
            });
        }catch (Exception ex){

        }



    }

    /**
     * Same flow as getJSONObject_C3, but success is "code" 1, and no cached copy is read first.
     */
    public static void getJSONObject_C2(final Context context,final Handler handler,final String url){
        try{
            if (!IsNet.isNets(context)) {
            }
            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener(){
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    Message msg = new Message();
                    try {
                        if (jsonObject.getInt("code") == 1) {
                            if (jsonObject.get("data") != JSONObject.NULL) {
                                msg.what = 274;
                                // The whole envelope is posted, and only the data object is
                                // cached.
                                msg.obj = jsonObject;
                                CacheSpUtils.setCacheByString(context, url,
                                        jsonObject.getJSONObject("data").toString());
                            } else {
                                msg.what = 276;
                                msg.obj = "";
                            }
                        } else {
                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");
                        }
                        // Sending inside the try means a JSONException skips this call and the
                        // catch posts 275 instead.
                        handler.sendMessage(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = 275;
                        msg.obj = context.getString(R.string.parse_data_faile);
                        handler.sendMessage(msg);
                    }
                }
                @Override
                public void OnError(String error) {
                    Message msg = new Message();
                    msg.what = 275;
                    msg.obj = "访问网络失败，请稍后重试！";
                    handler.sendMessage(msg);
                }
            });
        }catch (Exception ex){

        }
    }



    public static void getJSONBoolean(final Context context,final Handler handler, final String url,boolean b) {
        // The cached copy is requested first, whatever the connectivity.
        CacheSpUtils.getCacheByJSONObject(context, handler, url);
        try {
            // The request runs when online or when b is false, so with b true and no network only
            // the cached copy is delivered; for example, offline with b true skips the request,
            // while offline with b false still sends it.
            if (IsNet.isNets(context) || !b) {
                NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {
                    @Override
                    public void OnReceive(JSONObject jsonObject) {
                        Message msg = new Message();
                        try {
                            // Success needs code 0 and non-null data; a missing "data" throws from
                            // get and becomes 275.
                            if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
                                msg.what = 274;
                                // The payload is the msg text, not the data, and that text is what
                                // gets cached under the URL.
                                msg.obj = jsonObject.getString("msg");
                                CacheSpUtils.setCacheByString(context, url,
                                        jsonObject.getString("msg").toString());
                                Log.i("---------",jsonObject.getString("msg"));
                            } else {
                                msg.what = 275;
                                msg.obj = jsonObject.getString("msg");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.what = 275;
                            // On a parse failure, obj is the resource id rather than the text.
                            msg.obj = R.string.parse_data_faile;
                        } finally {
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void OnError(String error) {
                        Message msg = new Message();
                        msg.what = 275;
                        msg.obj = "访问网络失败，请稍后重试！";
                        handler.sendMessage(msg);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions while starting the request are only logged, so no message is posted for
            // them.
            e.printStackTrace();
        }
    }
}
