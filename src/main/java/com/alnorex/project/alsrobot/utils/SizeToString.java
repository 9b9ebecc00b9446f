/*
 * Formats a byte count by stepping to the next power of 1024 while size exceeds 1024^type, then
 * rounding to two decimals and appending a unit.
 */
package com.alnorex.project.alsrobot.utils;

import java.math.BigDecimal;

public class SizeToString {

    public static String sizeToString(long size, int type) {
        double num = 1;
        for (int j = 0; j < type; j++) {
            num *= 1024;
        }

        if (size > num) {
            return sizeToString(size, type + 1);
        }
        // For example, 2048 at type 1 exceeds 1024, so type 2 gives 2048/1048576*1024 = 2.0, which
        // is returned as "2.0kb".
        double d = size / num * 1024;

        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()
                + (type == 1 ? "b" :
                type == 2 ? "kb" :
                        type == 3 ? "mb" :
                                type == 4 ? "gb" :
                                        type == 5 ? "tb" : "pb");
    }
}
