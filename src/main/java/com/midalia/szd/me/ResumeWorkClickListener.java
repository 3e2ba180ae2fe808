package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ResumeWorkClickListener implements AdapterView.OnItemClickListener {
    final MeResume resumeActivity;

    ResumeWorkClickListener(MeResume resumeActivity) {
        this.resumeActivity = resumeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The tapped position indexes works, which must be the adapter's list. REQUEST_EDIT_WORK
        // marks an edit, while REQUEST_ADD_WORK is used for adding.
        bundle.putParcelable("work", resumeActivity.works.get(position));
        intent.setClass(resumeActivity.getContext(), AddWorkExperience.class);
        intent.putExtras(bundle);
        resumeActivity.startActivityForResult(intent, MeResume.REQUEST_EDIT_WORK);
    }
}
