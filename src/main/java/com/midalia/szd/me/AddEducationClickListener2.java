package com.midalia.szd.me;

import android.content.Intent;
import android.view.View;

class AddEducationClickListener2 implements View.OnClickListener {
    final MeResume resumeActivity;

    AddEducationClickListener2(MeResume resumeActivity) {
        this.resumeActivity = resumeActivity;
    }

    @Override
    public void onClick(View view) {
        // Request code 1001 marks a new education entry. 1003 is used when editing one.
        resumeActivity.startActivityForResult(new Intent(resumeActivity.getContext(), AddEducationExperience.class), 1001);
    }
}
