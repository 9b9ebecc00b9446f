/*
 * Posts requests to a remote API through one shared, lazily built OkHttp client and reports each
 * outcome to the caller's Handler as a Message. The requests run asynchronously, so the callbacks
 * send their Messages from OkHttp's worker thread, and the Handler carries them to its own thread.
 * Failures use what 275, with a text or an UpLoadImageBack in obj. checkFaceScene signs its URL
 * with getHexTimeAndToken and unwraps the reply through checkJson1. checkJson1 returns the data
 * string only when code is 1; otherwise it sends the failure Message itself.
 */
package com.alnorex.project.alsrobot;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alnorex.project.alsrobot.bean.UpLoadImageBack;
import com.alnorex.project.alsrobot.utils.TimeUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Net {

    /**
     * Stored as the type of every UpLoadImageBack that upLoadImage sends back, on success and
     * failure alike.
     */
    public static final int ToastShow=793;
    public static final int EXIT=800;
    public static final int ToastShowAndExit=801;

    private static OkHttpClient client;
    /**
     * Builds the client on first use and keeps it afterwards; each request method calls this
     * before client.newCall, which would otherwise hit a null client.
     */
    private static void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                    .writeTimeout(60, TimeUnit.SECONDS)//设置写入超时时间
                    .readTimeout(30, TimeUnit.SECONDS)//设置读取数据超时时间
                    .build();
        }
    }


    /**
     * Takes the file path and type from upLoadImageBack and returns that same object, filled with
     * the reply, as msg.obj.
     */
    public static void upLoadImage(final Context mContext, final UpLoadImageBack upLoadImageBack , final Handler handler){
        String url="https://www.edu-platform.example/index.php?app=api&mod=Attach&act=upload"+ Utils.getTokenString(mContext);
        // Logs the URL with the token string removed.
        Log.i("info",url.replace(Utils.getTokenString(mContext), ""));
        init();

        // A null argument is answered at once with a 275 failure and no network call.
        if(upLoadImageBack==null) {
            UpLoadImageBack failBack = new UpLoadImageBack();
            failBack.setBackString("访问失败，请检测网络状态后重试！");
            failBack.setType(ToastShow);
            Message failMsg=new Message();
            failMsg.what=275;
            failMsg.obj=failBack;
            handler.sendMessage(failMsg);
            return;
        }
        MultipartBody.Builder mbody=new MultipartBody.Builder();
        if(upLoadImageBack!=null) {
            // Sends two parts: the file under field "img" with a timestamp file name, and a nested
            // form holding the type, with a referer header on that part.
            mbody.setType(MultipartBody.FORM)
                    .addFormDataPart("img", System.currentTimeMillis() + ".jpg", RequestBody.create(MediaType.parse("image/png"), new File(upLoadImageBack.getPath())))
                    .addPart(new Headers.Builder().add("referer","http://www.edu-platform.example").build(), new FormBody.Builder()
                            .add("type", ""+upLoadImageBack.getType())
                            .build());
        }
        RequestBody body=mbody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info","error----error----error----error----error----error----error----error----error----error----error----");
                Message msg=new Message();
                UpLoadImageBack mBack=upLoadImageBack;
                if(mBack==null) {
                    mBack = new UpLoadImageBack();
                }
                mBack.setBackString("访问失败，请检测网络状态后重试！");
                mBack.setType(ToastShow);
                msg.what=275;
                msg.obj=mBack;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg=new Message();
                UpLoadImageBack mBack=upLoadImageBack;
                if(mBack==null) {
                    mBack = new UpLoadImageBack();
                }
                // The body can be read only once, so it is stored here and then only read back
                // from the object.
                mBack.setBackString(response.body().string());
                Log.i("info","成功----"+mBack.getBackString());
                mBack.setType(ToastShow);
                // The HTTP status alone picks 274 or 275; the body text is passed on in both
                // cases.
                msg.what=response.isSuccessful()?274:275;
                msg.obj=mBack;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * isOpen only decides whether arg1 is set on the reply; the scene check runs either way.
     */
    public static void checkFaceScene(final Context mContext,final String face, final Handler handler, final boolean isOpen){
        String url="https://www.edu-platform.example/index.php?app=api&mod=Config&act=getFaceScene"+ Utils.getTokenString(mContext);
        url+=Net.getHexTimeAndToken();
        Log.i("info",url.replace(Utils.getTokenString(mContext), ""));
        init();
        FormBody.Builder fbody=new FormBody.Builder();
        RequestBody body=fbody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg=new Message();
                msg.what=275;
                msg.obj="访问失败，请检测网络状态后重试！";
                handler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result_string=response.body().string();
                Log.i("info",result_string);
                Message msg=new Message();
                try {
                    JSONObject result_obj=new JSONObject(result_string);
                    String result_data=checkJson1(result_obj,handler,msg);
                    // A null result means checkJson1 has already sent this Message as a failure,
                    // so returning here keeps it from being sent twice.
                    if(result_data==null){
                        return;
                    }
                    JSONObject data_obj=new JSONObject(result_data);
                    int is_open=data_obj.getInt("is_open");
                    // For example, is_open 1 with open_scene ["a","b"] gives 274 for face "b" and
                    // 276 for "c"; is_open 0 always gives 276.
                    if(is_open==1){
                        if(isOpen){
                            msg.arg1=1;
                        }
                        JSONArray scene=data_obj.getJSONArray("open_scene");
                        boolean isSuccess=false;
                        for(int i=0;i<scene.length();i++){
                            if(scene.optString(i).equals(face)){
                                isSuccess=true;
                                break;
                            }
                        }
                        if(isSuccess){
                            msg.what=274;
                        }else{
                            msg.what=276;
                        }
                    }else{
                        msg.what=276;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    msg.what=275;
                    msg.obj="访问失败，请检测网络状态后重试！";
                }
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Turns the current time, formatted with TIME4 plus "000", into an int stamp s. It returns
     * "&hextime=" with stampToHex(s), then "&token=" with the MD5 of s's decimal text followed by
     * that hex string.
     */
    public static String getHexTimeAndToken(){
        String url="";
        int s=TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME4)+"000",TimeUtils.TIME4);
        url+=s;
        String str = TimeUtils.stampToHex(Integer.parseInt(url));
        String timeString = "&hextime=" + str;
        String md5 = Utils.MD5(url + str);
        String token = "&token=" + md5;
        url=timeString + token;
        return url;
    }

    /**
     * Returns the "data" field as text when code is 1 and sends nothing. Any other code sends 275
     * with the server's "msg", and a reply with no code sends 275 with the generic text; both of
     * these return null. A null msg is replaced with a new Message.
     */
    public static String checkJson1(JSONObject result_obj, Handler handler, Message msg){
        if(msg==null){
            msg=new Message();
        }
        if(result_obj.has("code")){
            int code=result_obj.optInt("code");
            if(code==1) {
                return result_obj.optString("data");
            }else{
                msg.what=275;
                msg.obj=result_obj.optString("msg");
                handler.sendMessage(msg);
            }
        }else{
            msg.what=275;
            msg.obj="访问失败，请检测网络状态后重试！";
            handler.sendMessage(msg);
        }
        return null;
    }

}
