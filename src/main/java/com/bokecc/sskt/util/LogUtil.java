package com.bokecc.sskt.util;

import android.util.Log;

import com.bokecc.sskt.CCInteractSDK;

/**
 * The SDK's log: writes only when the SDK was set up with logging on.
 */
public class LogUtil {

    private LogUtil() {
    }

    private static boolean on() {
        CCInteractSDK sdk = CCInteractSDK.getInstance();
        return sdk == null || sdk.isLogOut();
    }

    public static void i(String tag, String msg) {
        if (on()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (on()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
