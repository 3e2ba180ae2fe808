package com.midalia.szd.me;

import android.content.Intent;
import android.view.View;

class AddWorkClickListener implements View.OnClickListener {
    final MeResume resumeActivity;

    AddWorkClickListener(MeResume resumeActivity) {
        this.resumeActivity = resumeActivity;
    }

    @Override
    public void onClick(View view) {
        // REQUEST_ADD_WORK marks a new work entry. REQUEST_EDIT_WORK is used when editing one.
        resumeActivity.startActivityForResult(new Intent(resumeActivity.getContext(), AddWorkExperience.class), MeResume.REQUEST_ADD_WORK);
    }
}
