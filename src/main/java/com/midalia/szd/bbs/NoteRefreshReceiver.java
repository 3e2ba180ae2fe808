package com.midalia.szd.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A post changed elsewhere ("bbs" extra): its current state is fetched again for the list.
 */
class NoteRefreshReceiver extends BroadcastReceiver {
    final MeDynamicListActivity activity;

    NoteRefreshReceiver(MeDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int bbs = intent.getIntExtra("bbs", 0);
        if (bbs > 0) {
            activity.loadBbsDetail(bbs);
        }
    }
}
