/*
 * Locks an activity to portrait and reads the current display height in pixels from the context's
 * resources.
 */
package com.quadania.sportsonline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

public class ScreenUtils {

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
