package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports whether an active network exists and is connected; a missing ConnectivityManager counts
 * as no network.
 */
public class IsNet {

    /** 是否有可用的网络 */
    public static boolean isNets(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
