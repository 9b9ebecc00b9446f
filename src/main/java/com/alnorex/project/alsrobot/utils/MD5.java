package com.alnorex.project.alsrobot.utils;

/**
 * Passes MD5 hashing of text to Utils.MD5, so its output has whatever form that method returns.
 */
public class MD5 {

    public static String encryptMD5(String text) {
        return Utils.MD5(text);
    }
}
