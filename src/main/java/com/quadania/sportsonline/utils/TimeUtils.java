/*
 * Converts timestamp strings counted in seconds to date text, and date text back to a Date, each
 * time through a new SimpleDateFormat in the default locale and time zone.
 */
package com.quadania.sportsonline.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 秒级时间戳 -> yyyy-MM-dd
     */
    public static String stampToStr(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    /**
     * 秒级时间戳 -> yyyy-MM-dd HH:mm
     */
    public static String stampToStr2(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * yyyy-MM-dd -> Date
     */
    public static Date strToDate(String dateStr) {
        // The ParsePosition overload returns null instead of throwing when the text does not
        // parse.
        return new SimpleDateFormat("yyyy-MM-dd").parse(dateStr, new ParsePosition(0));
    }

    /**
     * Seconds are multiplied by 1000 for Date's milliseconds, so "86400" is 1970-01-02 in UTC; a
     * non-numeric stamp throws NumberFormatException.
     */
    private static String format(String stamp, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(stamp) * 1000));
    }
}
