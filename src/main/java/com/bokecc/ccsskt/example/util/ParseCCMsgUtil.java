package com.bokecc.ccsskt.example.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads a CC classroom join link (…?roomid=…&userid=…). The classroom screen it would lead to is
 * not part of this build, so a readable link only reports success.
 */
public class ParseCCMsgUtil {

    public interface ParseCallBack {
        void onStart();

        void onSuccess();

        void onFailure(String err);
    }

    private Context mContext;
    private String roomId;
    private String userId;

    public ParseCCMsgUtil(Context context) {
        mContext = context;
    }

    public void parseUrl(String name, String pwd, String url, ParseCallBack callBack) {
        callBack.onStart();
        Uri uri = Uri.parse(url == null ? "" : url);
        roomId = uri.getQueryParameter("roomid");
        userId = uri.getQueryParameter("userid");
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId)) {
            callBack.onFailure("课堂链接错误");
        } else {
            callBack.onSuccess();
        }
    }
}
