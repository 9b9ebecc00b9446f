/*
 * Reads an InputStream to its end in 1 KB chunks into an in-memory buffer, closes the stream even
 * when a read throws, and decodes the collected bytes as UTF-8.
 */
package com.alnorex.project.alsrobot.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamTools {

    /** 把流读完(UTF-8 文本)并关闭 */
    public static String streamToStr(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        return out.toString("UTF-8");
    }
}
