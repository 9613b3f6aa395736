/*
 * Shows a short toast from any thread by handing the work to ThreadUtils, which runs it on the
 * main thread.
 */
package com.quadania.sportsonline.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 任意线程都可调用
 */
public class ToastUtils {

    public static void showToast(Context context, final String msg) {
        // The application context is captured so a toast posted for later does not hold the
        // caller's activity.
        final Context appContext = context.getApplicationContext();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
