package com.midalia.szd.chance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An application sent elsewhere changes the jobs' state, so the list is loaded again from the
 * first page.
 */
class HiringApplyBroadcastReceiver extends BroadcastReceiver {
    final HiringJobsList activity;

    HiringApplyBroadcastReceiver(HiringJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadFirstPage();
    }
}
