package com.midalia.szd.recruit;

import com.midalia.szd.common.widget.TimePickerDialog;

/**
 * The picked time is shown and sent at once as the interview's new time.
 */
class TimeCompleteListener implements TimePickerDialog.OnCompleteListener {
    final InterviewInviteFeedback activity;

    TimeCompleteListener(InterviewInviteFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String time) {
        activity.interviewTimeView.setText(time);
        activity.changeInterviewTime();
    }
}
