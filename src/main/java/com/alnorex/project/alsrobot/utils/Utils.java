/*
 * Static helpers shared across the app: building the login token query part from stored
 * preferences, thin wrappers over PreferenceUtil and ToastUtils, MD5 hex digests, phone number and
 * Chinese character checks, px to dp conversion, and saving a Bitmap as a JPEG file.
 */
package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class Utils {

    /** 接口地址后面加的登录令牌参数; 没有登录时为空 */
    public static String getTokenString(Context context) {
        PreferenceUtil pf = PreferenceUtil.getInstance(context);
        String token = pf.getString("oauth_token", null);
        // A null or empty stored token yields an empty string, so callers can append the result to
        // a URL unconditionally.
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        // Example: token "a" with no stored secret gives "&oauth_token=a&oauth_token_secret=".
        return "&oauth_token=" + token + "&oauth_token_secret=" + pf.getString("oauth_token_secret", "");
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static String getPreferences(Context context, String key) {
        return PreferenceUtil.getInstance(context).getString(key, "");
    }

    public static void savePreferences(Context context, String key, String value) {
        PreferenceUtil.getInstance(context).saveString(key, value);
    }

    public static void delPreferences(Context context, String key) {
        PreferenceUtil.getInstance(context).remove(key);
    }

    /** 秒数的时间戳按 format 格式化 */
    public static String parseUnixTime(String secs, String format) {
        // Turns seconds into milliseconds for stampToDate; for example "60" becomes "60000";
        // non-numeric text throws NumberFormatException.
        return TimeUtils.stampToDate(String.valueOf(Long.parseLong(secs) * 1000L), format);
    }

    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from printing as sign-extended values, so
                // each byte gives exactly two lowercase hex digits and the whole digest 32.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isPhone(String phone) {
        // Matches only 11 digits in total, a leading 1 followed by a digit from 3 to 9; null
        // returns false.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /** 汉字个数 */
    public static int getChineseCount(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Counts single UTF-16 chars inside this range; anything outside it, punctuation
            // included, is not counted.
            if (c >= '\u4e00' && c <= '\u9fa5') count++;
        }
        return count;
    }

    public static int px2dip(Context context, float pxValue) {
        // Adding 0.5 before the int cast rounds to the nearest dp: 45 px at density 2.0 gives 22.5
        // + 0.5, which becomes 23.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void compressBmpToFile(Bitmap bmp, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Writes JPEG at quality 80; an IOException is only printed, so the caller gets no
            // sign of failure.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
