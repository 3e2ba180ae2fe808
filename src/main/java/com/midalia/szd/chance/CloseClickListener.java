/*
 * Closes the job detail screen by finishing the JobDetail activity.
 */
package com.midalia.szd.chance;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final JobDetail detail;

    CloseClickListener(JobDetail jobDetail) {
        detail = jobDetail;
    }

    @Override
    public void onClick(View v) {
        detail.finish();
    }
}
