/*
 * Shows a message by handing the context and text to ToastUtils.show, adding nothing else.
 */
package com.bokecc.dwlivedemo_new.util;

import android.content.Context;

import com.alnorex.project.alsrobot.utils.ToastUtils;

public class LoginUtil {

    public static void toast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
