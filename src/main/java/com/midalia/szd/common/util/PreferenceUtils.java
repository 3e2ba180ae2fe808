/*
 * Wraps SharedPreferences reads and writes: booleans and ints go to the app's default preferences
 * file, while the string methods open a named file in private mode. Every write calls commit,
 * which writes to storage before returning, and its boolean result is discarded.
 */
package com.midalia.szd.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences access. Flags and numbers live in the default preferences; the string forms
 * name their preferences file.
 */
public class PreferenceUtils {

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBool(Context context, String key) {
        // A key that is missing reads as false.
        return getBool(context, key, false);
    }

    public static boolean getBool(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void setBool(Context context, String key, boolean value) {
        // commit blocks the calling thread until the disk write finishes, so many writes on the
        // main thread can stall the UI.
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Returns "" when the key has no value.
     */
    public static String getPrefStringByKey(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPrefStringByKey(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
