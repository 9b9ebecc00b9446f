package com.bokecc.dwlivedemo_new.util;

import android.content.Context;
import android.widget.Toast;

public class LoginUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
