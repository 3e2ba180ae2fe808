/*
 * Passes a click to rejectInterview on the held InterviewHandler; the clicked view is ignored.
 */
package com.midalia.szd.job;

import android.view.View;

class NoConsiderConfirmListener implements View.OnClickListener {
    final InterviewHandler activity;

    NoConsiderConfirmListener(InterviewHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rejectInterview();
    }
}
