package com.midalia.szd.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings kept in the default preferences (form drafts), plus the file-named lookup of
 * PreferenceUtils.
 */
public class PrefsUtil {

    /**
     * Returns "" when the key has no value.
     */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean hasKey(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    public static void remove(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
    }

    public static String getPrefStringByKey(Context context, String fileName, String key) {
        return PreferenceUtils.getPrefStringByKey(context, fileName, key);
    }
}
