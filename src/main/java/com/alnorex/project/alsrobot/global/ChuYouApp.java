/*
 * Holds process-wide state in static fields: the application instance, the logged-in user loaded
 * lazily from UserSqlHelper, the list of live activities kept by lifecycle callbacks, and the
 * face-module flags. onCreate resets them and creates the Api instance. loadFaceMoudle asks the
 * server, and faceMoudleHandler writes the answer into isOpenFaceMoudle, so the flag stays false
 * until that reply arrives. loginOut clears the cached user and the stored credentials.
 */
package com.alnorex.project.alsrobot.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.Net;
import com.alnorex.project.alsrobot.api.Api;
import com.alnorex.project.alsrobot.bean.User;
import com.alnorex.project.alsrobot.db.UserSqlHelper;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;

import java.util.ArrayList;

/**
 * 应用: 当前用户、打开的界面、人脸识别模块的开关
 */
public class ChuYouApp extends Application {
    private static ChuYouApp instance;
    /**
     * null means not loaded, so getMy queries the database again.
     */
    private static User my;
    /**
     * Activities created and not yet destroyed, in creation order; callers only get copies.
     */
    private static final ArrayList<Activity> allActivity = new ArrayList<Activity>();

    /** 人脸识别模块: 由服务器的 is_open 开启 (loadFaceMoudle)，各场景是否扫脸再问服务器 */
    public static boolean isOpenFaceMoudle = false;
    public static boolean isOpenFaceMoudleLoginCompulsiveFaceCheck = true;
    public static boolean isOpenFaceMoudleVideoSingleCheck = true;
    public static boolean isOpenFaceMoudleExamSingleCheck = true;
    /**
     * Bound to the main looper, so the flag is written on the main thread whichever thread sends
     * the reply; any arg1 other than 1 closes the module, whatever the what code.
     */
    private static final Handler faceMoudleHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            isOpenFaceMoudle = msg.arg1 == 1;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        my = null;
        isOpenFaceMoudle = false;
        allActivity.clear();
        // Api.getInstance is first called here with the application.
        Api.getInstance(this, false, null);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Only creation and destruction are tracked; the other callbacks do nothing.
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                allActivity.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                allActivity.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static ChuYouApp getInstance() {
        return instance;
    }

    public static User getMy() {
        // Queries only when nothing is cached and the application exists; if the query returns
        // null, the next call queries again.
        if (my == null && instance != null) {
            my = UserSqlHelper.getInstance(instance).getLoginedUser();
        }
        return my;
    }

    public static void setMy(User user) {
        my = user;
    }

    /** 退出登录: 忘记当前用户和令牌 */
    public static void loginOut() {
        my = null;
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(instance);
        // Token and secret become null, which LecturerDetailsActivity's isEmpty check reads as
        // logged out.
        preferenceUtil.saveString("oauth_token", null);
        preferenceUtil.saveString("oauth_token_secret", null);
        preferenceUtil.saveInt("uid", 0);
    }

    public static ArrayList<Activity> getAllActivity() {
        // A copy, so callers can iterate or finish activities while the callbacks change the list.
        return new ArrayList<Activity>(allActivity);
    }

    public Api.Oauth getOauth() {
        return new Api.Oauth();
    }

    /** 没有网络时在 place 中提示 */
    public void setNetState(View place) {
        // Adds the notice only when offline and place can hold children; it goes in at index 0,
        // and each call adds another one.
        if (!IsNet.isNets(this) && place instanceof ViewGroup) {
            TextView notice = new TextView(this);
            notice.setText("网络连接不可用，请检查网络设置");
            ((ViewGroup) place).addView(notice, 0);
        }
    }

    /** 向服务器 (Config&act=getFaceScene) 查询人脸识别模块是否开启 */
    public static void loadFaceMoudle(Context context) {
        // Empty scene with isOpen true; the reply goes to faceMoudleHandler.
        Net.checkFaceScene(context, "", faceMoudleHandler, true);
    }

    /** 人脸识别开始时调用; 应用不记录它 */
    public void setIsFaceChecking(boolean isFaceChecking) {
    }
}
