/*
 * On click, finishes ApplyJobManagerActivity and closes that screen.
 */
package com.midalia.szd.job;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ApplyJobManagerActivity activity;

    BackClickListener(ApplyJobManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() closes the activity, and the click's view is not used.
        activity.finish();
    }
}
