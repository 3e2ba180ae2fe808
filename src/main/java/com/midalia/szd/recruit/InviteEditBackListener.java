/*
 * Click handler that routes a tap to the activity's onBackPressed, so it acts like the system back
 * key.
 */
package com.midalia.szd.recruit;

import android.view.View;

class InviteEditBackListener implements View.OnClickListener {
    final InterviewInviteEdit activity;

    InviteEditBackListener(InterviewInviteEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
