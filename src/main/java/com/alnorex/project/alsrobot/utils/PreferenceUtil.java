/*
 * Singleton over one SharedPreferences file named by MyConfig.PREFERENCE_NAME, holding the login
 * token and simple settings. getInstance keeps the application context, not the caller's, and each
 * save uses commit. The non-WiFi video setting is one boolean that defaults to false and is
 * flipped by its setter rather than set.
 */
package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnorex.project.alsrobot.common.MyConfig;

/**
 * 保存登录令牌和设置 (与 CacheSpUtils 同一个文件, 清缓存时令牌会保留)
 */
public class PreferenceUtil {
    /**
     * Guarded by the synchronized getInstance.
     */
    private static PreferenceUtil instance;
    private final Context app;
    private final SharedPreferences sp;

    private PreferenceUtil(Context app) {
        this.app = app;
        sp = app.getSharedPreferences(MyConfig.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** 应用的 PreferenceUtil */
    public static synchronized PreferenceUtil getInstance(Context context) {
        // A new instance is made only when the application context differs from the stored one;
        // other calls share the existing one.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new PreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // commit writes synchronously on the calling thread.
        sp.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    /** 非 WiFi 网络下是否允许播放视频 */
    public boolean isOpenNotWifiPlayVideo() {
        // False when never set, so video on non-WiFi is off by default.
        return sp.getBoolean("notWifiPlayVideo", false);
    }

    /** 切换非 WiFi 播放的开关 */
    public void setOpenNotWifiPlayVideo() {
        // Flips the stored value, so two calls restore the original state.
        sp.edit().putBoolean("notWifiPlayVideo", !isOpenNotWifiPlayVideo()).commit();
    }
}
