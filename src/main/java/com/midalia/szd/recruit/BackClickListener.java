/*
 * Click handler that closes InterviewInviteFeedback with finish, without setting a result.
 */
package com.midalia.szd.recruit;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final InterviewInviteFeedback activity;

    BackClickListener(InterviewInviteFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
