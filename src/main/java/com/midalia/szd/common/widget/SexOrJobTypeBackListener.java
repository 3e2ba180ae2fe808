/*
 * Back button handler that runs the SexOrJobTypeSelect activity's usual back handling.
 */
package com.midalia.szd.common.widget;

import android.view.View;

class SexOrJobTypeBackListener implements View.OnClickListener {
    final SexOrJobTypeSelect activity;

    SexOrJobTypeBackListener(SexOrJobTypeSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
