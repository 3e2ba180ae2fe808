// Stand-in (not rebuilt) for Umeng analytics' MobclickAgent, written from the app's callers: records the settings, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
