/*
 * Preference key names for the vibrate, voice and wifi settings, shared by readers and writers.
 */
package com.midalia.szd.config;

/**
 * 设置相关键名
 */
public class StateKeys {
    public static final String STATE_VIBRATE = "state_vibrate";
    public static final String STATE_VOICE = "state_voice";

    public static final String STATE_WIFI = "state_wifi";

}
