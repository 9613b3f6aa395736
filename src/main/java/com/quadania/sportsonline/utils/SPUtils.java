/*
 * Static wrapper over one SharedPreferences file. getInstance sets that shared file for every
 * later call and must run first.
 */
package com.quadania.sportsonline.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取,按默认值的类型读取
 */
public class SPUtils {
    private static SharedPreferences sp;

    public static void getInstance(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putParam(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is neither Integer nor Boolean is cast to String, so a Long or Float
            // throws ClassCastException.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static Object getParam(String key, Object defaultValue) {
        // The default's type picks the getter, so read with the same type that was written. A null
        // default reads as a string.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
