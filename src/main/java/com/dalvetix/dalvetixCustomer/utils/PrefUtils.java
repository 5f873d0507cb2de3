package com.dalvetix.dalvetixCustomer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences. They live in the default preferences file
 * (package name + "_preferences"), so PreferenceManager.getDefaultSharedPreferences sees the same
 * values.
 */
public class PrefUtils {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void saveDataToPrefs(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defaultValue when the key was never saved.
     */
    public static String getDataFromPrefs(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void saveIntDataToPrefs(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key was never saved.
     */
    public static int getIntDataFromPrefs(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }
}
