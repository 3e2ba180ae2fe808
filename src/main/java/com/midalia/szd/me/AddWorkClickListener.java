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
        // Request code 1002 marks a new work entry. 1004 is used when editing one.
        resumeActivity.startActivityForResult(new Intent(resumeActivity.getContext(), AddWorkExperience.class), 1002);
    }
}
