package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ResumeEducationClickListener implements AdapterView.OnItemClickListener {
    final MeResume resumeActivity;

    ResumeEducationClickListener(MeResume resumeActivity) {
        this.resumeActivity = resumeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The tapped position indexes educations, which must be the adapter's list.
        // REQUEST_EDIT_EDU marks an edit, while REQUEST_ADD_EDU is used for adding.
        bundle.putParcelable("education", resumeActivity.educations.get(position));
        intent.setClass(resumeActivity.getContext(), AddEducationExperience.class);
        intent.putExtras(bundle);
        resumeActivity.startActivityForResult(intent, MeResume.REQUEST_EDIT_EDU);
    }
}
