/*
 * Routes a click to JobSingleSelect.onBackPressed, so it behaves as the back key does.
 */
package com.midalia.szd.common.widget;

import android.view.View;

class JobSingleSelectBackListener implements View.OnClickListener {
    final JobSingleSelect jobSingleSelect;

    JobSingleSelectBackListener(JobSingleSelect select) {
        this.jobSingleSelect = select;
    }

    public void onClick(View v) {
        jobSingleSelect.onBackPressed();
    }
}
