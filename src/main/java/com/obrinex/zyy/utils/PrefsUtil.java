package com.obrinex.zyy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app, kept in one SharedPreferences file.
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "zyy_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * Stores value; null removes the key.
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
