/*
 * Confirms the job selection. With no jobs chosen it shows a short toast and leaves the screen
 * open; otherwise it returns the chosen jobs as RESULT_OK and finishes JobSelect.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class JobSelectConfirmListener implements View.OnClickListener {
    final JobSelect jobSelect;

    JobSelectConfirmListener(JobSelect jobSelect) {
        this.jobSelect = jobSelect;
    }

    public void onClick(View v) {
        if (jobSelect.selectedJobs == null || jobSelect.selectedJobs.size() == 0) {
            Toast.makeText(jobSelect.getContext(), "您还未选择", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The receiving screen must read the list as parcelables under the key "jobs".
        bundle.putParcelableArrayList("jobs", jobSelect.selectedJobs);
        intent.putExtras(bundle);
        jobSelect.setResult(Activity.RESULT_OK, intent);
        jobSelect.finish();
    }
}
