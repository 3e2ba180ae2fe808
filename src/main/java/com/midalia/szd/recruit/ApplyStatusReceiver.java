/*
 * Updates applicant rows in ApplyUserManagerActivity's tab adapters when a status change is
 * broadcast. Each adapter is scanned for the matching refId; the status of the first matching row
 * is set and that adapter is refreshed.
 */
package com.midalia.szd.recruit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midalia.szd.common.model.ApplyUser;

/**
 * An applicant's new status ("refId", "status" extras) is applied to its row in every loaded tab.
 */
class ApplyStatusReceiver extends BroadcastReceiver {
    final ApplyUserManagerActivity activity;

    ApplyStatusReceiver(ApplyUserManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int refId = intent.getIntExtra("refId", 0);
        int status = intent.getIntExtra("status", 0);
        // A missing status extra reads as 0 and the broadcast is ignored.
        if (status == 0) {
            return;
        }
        for (int i = 0; i < activity.adapters.size(); i++) {
            ApplyUserManagerActivity.ApplyUserAdapter adapter = activity.adapters.valueAt(i);
            for (int j = 0; j < adapter.getCount(); j++) {
                ApplyUser applyUser = adapter.getItem(j);
                if (applyUser.refId == refId) {
                    applyUser.status = status;
                    adapter.notifyDataSetChanged();
                    // Stops at the first match within a tab; the outer loop still checks every
                    // other tab.
                    break;
                }
            }
        }
    }
}
