package com.midalia.szd.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An application sent elsewhere changes the found jobs' state, so a shown job search is loaded
 * again from the first page.
 */
class ApplyReceiver extends BroadcastReceiver {
    final TalentChanceSearchActivity activity;

    ApplyReceiver(TalentChanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.jobListAdapter != null) {
            activity.getChanceData();
        }
    }
}
