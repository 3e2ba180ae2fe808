/*
 * Click handler that rejects the applicant on PersonResumeActivity, whichever view was clicked.
 */
package com.midalia.szd.other;

import android.view.View;

class ConfirmListener implements View.OnClickListener {
    final PersonResumeActivity activity;

    ConfirmListener(PersonResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rejectApplicant();
    }
}
