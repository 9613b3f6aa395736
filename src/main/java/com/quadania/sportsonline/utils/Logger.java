/*
 * Info logging gated by the static isDebug flag, which is off by default; a null msg logs as the
 * text null.
 */
package com.quadania.sportsonline.utils;

import android.util.Log;

public class Logger {
    public static boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
