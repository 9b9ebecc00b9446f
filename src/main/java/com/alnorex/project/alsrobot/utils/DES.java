/*
 * Encrypts a UTF-8 string with DES/ECB/PKCS5Padding and returns the result as Base64.
 */
package com.alnorex.project.alsrobot.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 登录加密: DES, 结果为 Base64 文本
 */
public class DES {

    public static String encrypt1(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first 8 bytes of the key's UTF-8 form and throws when there are
        // fewer than 8.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
