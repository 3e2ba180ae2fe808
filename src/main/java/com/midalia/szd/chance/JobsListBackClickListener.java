/*
 * Makes a back view behave like the system back key by calling onBackPressed on the JobsList
 * screen.
 */
package com.midalia.szd.chance;

import android.view.View;

class JobsListBackClickListener implements View.OnClickListener {

    final JobsList list;

    JobsListBackClickListener(JobsList jobsList) {
        list = jobsList;
    }

    @Override
    public void onClick(View v) {
        list.onBackPressed();
    }
}
