/*
 * Fetches the follow state for the given wid and uid and reports it through a Handler. The request
 * carries the user's token string and is sent only when IsNet reports a connection. A reply with
 * code 0 produces a Message whose what is the following value from data.follow_state. Any other
 * code, a JSON error or a network error sends no message at all.
 */
package com.alnorex.project.alsrobot.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAtt {

    public static void getAtt(final Context c, String wid, String uid,
                               final Handler handler) {
        String path = "http://www.learning.example/index.php?app=api&mod=Wenda&act=detail" + Utils.getTokenString(c) + "&wid=" + wid + "&uid=" + uid;

        try {
            if (IsNet.isNets(c)) {
                NetComTools.getInstance(c).getNetJson(path,
                        new JsonDataListener() {

                            @SuppressLint("ShowToast")
                            @Override
                            public void OnReceive(JSONObject jsonObject) {
                                try {
                                    if (jsonObject.getInt("code") == 0) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        Message msg = new Message();
                                        // what carries the value itself rather than a fixed
                                        // message code, so the receiving handler must switch on
                                        // the following value.
                                        msg.what = data.getJSONObject("follow_state").getInt("following");
                                        handler.sendMessage(msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            @SuppressLint("ShowToast")
                            @Override
                            public void OnError(String msg) {

                            }

                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
