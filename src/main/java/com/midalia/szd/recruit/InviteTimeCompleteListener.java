/*
 * Takes the string chosen in the time picker and writes it unchanged into the invite form's
 * timeText view, with no parsing or check.
 */
package com.midalia.szd.recruit;

import com.midalia.szd.common.widget.TimePickerDialog;

class InviteTimeCompleteListener implements TimePickerDialog.OnCompleteListener {
    final InterviewInviteEdit activity;

    InviteTimeCompleteListener(InterviewInviteEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String time) {
        activity.timeText.setText(time);
    }
}
