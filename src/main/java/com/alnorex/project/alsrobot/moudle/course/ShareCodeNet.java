/*
 * Requests a share code for a course and hands the result to the caller's Handler. getCode builds
 * a query URL whose act comes from Share.getCourseDetails(courseId), posts it with an empty form
 * body on a client with 10-second connect and read timeouts, and sends message 801 carrying the
 * response's data string, or 793 carrying a fixed failure text.
 */
package com.alnorex.project.alsrobot.moudle.course;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alnorex.project.alsrobot.common.Share;
import com.alnorex.project.alsrobot.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCodeNet {

	/**
	 * sid is added as mhm_id only when it is non-null and not blank. Messages are sent from
	 * OkHttp's callback thread, so the handler's looper decides where they are handled.
	 */
	public static void getCode(Context mcontext, String type, String courseId,	String sid, Handler handler) {

		String url= "http://www.learning-site.example/index.php?app=api&mod=Video&act="+Share.getCourseDetails(courseId);
		url += Utils.getTokenString(mcontext);;
		url += "&type="+type;
		url += "&vid="+courseId;
		if (sid!=null&& !sid.trim().isEmpty())
			url += "&mhm_id="+sid;

		// A new client is built on each call.
		OkHttpClient client=new  OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
				.readTimeout(10, TimeUnit.SECONDS)		//设置读取超时10s
				.build();
		FormBody.Builder build=new FormBody.Builder();
		final Request requestPost = new Request.Builder()
				.url(url)
				.post(build.build())
				.build();
		client.newCall(requestPost).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Connection failures and timeouts land here.
				Message msg=new Message();
				msg.what=793;
				msg.obj="分享失败！";
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				Message msg=new Message();
				msg.what=801;
				try {
					// optString yields an empty string when "data" is absent, so 801 can carry an
					// empty code; only an unparseable body switches the message to 793.
					JSONObject obj = new JSONObject(response.body().string());
					Log.i("info", "成功 : "+obj.toString());
					msg.obj=obj.optString("data");
				} catch (JSONException e) {
					e.printStackTrace();

					msg.what=793;
					msg.obj="分享失败！";
				}
				handler.sendMessage(msg);
			}
		});

	}
}
