// Stand-in for TodayStepCounter com.today.step.lib.PreferencesHelper: the flags the home tab keeps.
package com.today.step.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("today_step", Context.MODE_PRIVATE);
    }

    public static String getOldDate(Context context) {
        return prefs(context).getString("old_date", "");
    }

    public static void setOldDate(Context context, String date) {
        prefs(context).edit().putString("old_date", date).apply();
    }

    public static boolean getIsCompleteWhite(Context context) {
        return prefs(context).getBoolean("is_complete_white", false);
    }

    public static void setIsCompleteWhite(Context context, boolean complete) {
        prefs(context).edit().putBoolean("is_complete_white", complete).apply();
    }

    public static boolean getIsDateChange(Context context) {
        return prefs(context).getBoolean("is_date_change", false);
    }

    static void setIsDateChange(Context context, boolean change) {
        prefs(context).edit().putBoolean("is_date_change", change).apply();
    }
}
