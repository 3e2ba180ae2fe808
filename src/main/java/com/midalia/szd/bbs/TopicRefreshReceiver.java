package com.midalia.szd.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A note or topic changed elsewhere: the followed topics are loaded again from the first page.
 */
class TopicRefreshReceiver extends BroadcastReceiver {
    final FocusTopic activity;

    TopicRefreshReceiver(FocusTopic activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.requestParams.put("getType", "down");
        activity.requestParams.put("extra", "");
        activity.refreshTopics();
    }
}
