/*
 * Static helpers that format the current time or a millisecond timestamp with SimpleDateFormat
 * patterns, parse text into second timestamps, compare same-format time strings, and print a
 * second count as a clock. Each call builds a new SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package com.alnorex.project.alsrobot.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static final String TIME = "yyyy.MM.dd";
    public static final String TIME1 = "yyyy-MM-dd";
    public static final String TIME3 = "yyyy-MM-dd HH:mm";
    public static final String TIME4 = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME8 = "yyyy/MM/dd HH:mm";

    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** 日期文本转秒数的时间戳 (只读开头符合格式的部分) */
    public static int dataToStamp(String date, String format) {
        try {
            // getTime() gives milliseconds, so dividing by 1000 gives seconds before the cast to
            // int.
            return (int) (new SimpleDateFormat(format).parse(date).getTime() / 1000L);
        } catch (ParseException e) {
            // Text that does not match the pattern from its start gives 0 instead of an exception,
            // so callers must treat 0 as "not parsed".
            return 0;
        }
    }

    /** 毫秒的时间戳转日期文本 */
    public static String stampToDate(String millis, String format) {
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(millis)));
    }

    /** 同一格式的两个时间, 第一个晚于第二个时为 true */
    public static boolean compireTime2(String first, String second) {
        // Plain string comparison, so it orders correctly only when both strings share one
        // zero-padded format; for example "09:30" vs "10:05" compares '0' with '1' and returns
        // false.
        return first.compareTo(second) > 0;
    }

    public static String stampToHex(int stamp) {
        return Integer.toHexString(stamp);
    }

    public static long stringToLong(String text) {
        return Long.parseLong(text);
    }

    /** 毫秒的时间戳 -> yyyy-MM-dd HH:mm */
    public static String MyFormatTime3(long millis) {
        return new SimpleDateFormat(TIME3).format(new Date(millis));
    }

    /** 秒数 -> HH:mm:ss */
    public static String MyFormatTime11(long seconds) {
        // Example: 3725 seconds gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 5 seconds,
        // printed as "01:02:05"; hours are not limited to two digits.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
