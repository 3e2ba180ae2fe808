/*
 * Back button listener for FocusedManager that runs the activity's normal back handling through
 * onBackPressed.
 */
package com.midalia.szd.me;

import android.view.View;

class FocusedBackClickListener implements View.OnClickListener {
    final FocusedManager activity;

    FocusedBackClickListener(FocusedManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
