/*
 * Turns a classroom link, a name and a password into a logged-in session and the matching
 * classroom screen. parseUrl reports onStart and reads roomid and userid from the query and the
 * role from the path. It then makes sure the SDK is initialised before asking the session to log
 * in. A missing room or user id ends in onFailure before any login. On login success the teacher
 * or student activity is started and onSuccess follows; a login error goes straight to onFailure.
 */
package com.bokecc.ccsskt.example.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bokecc.ccsskt.example.activity.StudentActivity;
import com.bokecc.ccsskt.example.activity.TeacherActivity;
import com.bokecc.sskt.CCInteractSDK;
import com.bokecc.sskt.CCInteractSession;

/**
 * Reads a CC classroom link (…/index/presenter|talker|audience/?roomid=…&userid=…), logs in to the
 * room with the name and password, and opens the teacher's screen for a presenter link, the
 * student's otherwise.
 */
public class ParseCCMsgUtil {

    public interface ParseCallBack {
        void onStart();

        void onSuccess();

        void onFailure(String err);
    }

    private Context mContext;

    public ParseCCMsgUtil(Context context) {
        mContext = context;
    }

    public void parseUrl(String name, String pwd, String url, final ParseCallBack callBack) {
        callBack.onStart();
        // A null url is parsed as an empty one, which has no query, so it fails the id check
        // below.
        Uri uri = Uri.parse(url == null ? "" : url);
        String roomId = uri.getQueryParameter("roomid");
        String userId = uri.getQueryParameter("userid");
        String path = uri.getPath() == null ? "" : uri.getPath();
        // TextUtils.isEmpty catches both absent and empty parameters, for example
        // "?roomid=&userid=5".
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId)) {
            callBack.onFailure("课堂链接错误");
            return;
        }
        // The path is matched by substring in this order: "presenter" first, then "talker", and
        // anything else, an audience path included, becomes an auditor.
        final int role = path.contains("presenter") ? CCInteractSession.PRESENTER
                : path.contains("talker") ? CCInteractSession.TALKER : CCInteractSession.AUDITOR;
        if (CCInteractSDK.getInstance() == null) {
            // Initialised with the application context rather than the caller's context, and only
            // when no SDK instance exists yet.
            CCInteractSDK.init(mContext.getApplicationContext(), true);
        }
        CCInteractSession.getInstance().login(roomId, userId, role, name, pwd, new CCInteractSession.OnLoginStatusListener() {
            @Override
            public void onSuccess() {
                // Only a presenter gets TeacherActivity; talkers and auditors both go to
                // StudentActivity.
                Intent intent = new Intent(mContext, role == CCInteractSession.PRESENTER ? TeacherActivity.class : StudentActivity.class);
                if (!(mContext instanceof Activity)) {
                    // Starting an activity from a context that is not an activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
                // The caller hears onSuccess only after the classroom screen has been started.
                callBack.onSuccess();
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailure(error);
            }
        });
    }
}
