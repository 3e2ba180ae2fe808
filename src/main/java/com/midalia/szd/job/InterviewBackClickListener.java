/*
 * Closes the interview screen on click by calling finish on the held InterviewHandler.
 */
package com.midalia.szd.job;

import android.view.View;

class InterviewBackClickListener implements View.OnClickListener {
    final InterviewHandler activity;

    InterviewBackClickListener(InterviewHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
