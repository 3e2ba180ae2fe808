// Stand-in (not rebuilt) for Umeng analytics' MobclickAgent, written from the app's callers: records the settings, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static boolean activityDurationTrack = true;
    private static int onlineConfigUpdates;

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    public static void updateOnlineConfig(Context context) {
        onlineConfigUpdates++;
    }
}
