/*
 * Runs work on the main thread, either at once when already there or by posting it to the main
 * looper, or else on a new background thread.
 */
package com.quadania.sportsonline.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Each call starts a fresh thread with no pooling.
     */
    public static void runOnSubThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
