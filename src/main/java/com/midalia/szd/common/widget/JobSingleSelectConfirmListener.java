/*
 * Confirms the single-job picker. An empty or null selection shows a short toast and keeps the
 * screen open; otherwise it returns the selection as RESULT_OK and finishes.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class JobSingleSelectConfirmListener implements View.OnClickListener {
    final JobSingleSelect jobSingleSelect;

    JobSingleSelectConfirmListener(JobSingleSelect jobSingleSelect) {
        this.jobSingleSelect = jobSingleSelect;
    }

    public void onClick(View v) {
        if (jobSingleSelect.selectedJobs == null || jobSingleSelect.selectedJobs.size() == 0) {
            Toast.makeText(jobSingleSelect.getContext(), "您还未选择", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Same "jobs" key and parcelable list as the multi-select confirm, so callers can read
        // either result the same way.
        bundle.putParcelableArrayList("jobs", jobSingleSelect.selectedJobs);
        intent.putExtras(bundle);
        jobSingleSelect.setResult(Activity.RESULT_OK, intent);
        jobSingleSelect.finish();
    }
}
