/*
 * Save button handler that hands the tap to the resume activity's saveResume.
 */
package com.midalia.szd.me;

import android.view.View;

class ResumeSaveClickListener implements View.OnClickListener {
    final MeResume resumeActivity;

    ResumeSaveClickListener(MeResume resumeActivity) {
        this.resumeActivity = resumeActivity;
    }

    @Override
    public void onClick(View view) {
        resumeActivity.saveResume();
    }
}
