package com.midalia.szd.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A job's new status ("job", "status" extras) is applied to its row in every tab.
 */
class StatusReceiver extends BroadcastReceiver {
    final ApplyJobManagerActivity activity;

    StatusReceiver(ApplyJobManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (int which = 0; which < 4; which++) {
            activity.applyStatusChange(intent, which);
        }
    }
}
