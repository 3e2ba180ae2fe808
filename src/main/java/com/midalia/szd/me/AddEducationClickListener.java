package com.midalia.szd.me;

import android.content.Intent;
import android.view.View;

class AddEducationClickListener implements View.OnClickListener {
    final MeResume resumeActivity;

    AddEducationClickListener(MeResume resumeActivity) {
        this.resumeActivity = resumeActivity;
    }

    @Override
    public void onClick(View view) {
        // REQUEST_ADD_EDU marks a new education entry. REQUEST_EDIT_EDU is used when editing one.
        resumeActivity.startActivityForResult(new Intent(resumeActivity.getContext(), AddEducationExperience.class), MeResume.REQUEST_ADD_EDU);
    }
}
