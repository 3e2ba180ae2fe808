/*
 * Item tap of `JobSearch`'s result list. The position indexes `activity.results` directly, so the
 * list must show the results in the same order with no extra rows. The tapped job goes back to the
 * caller as `RESULT_OK` after the keyboard is hidden.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.util.CommonUtils;

/**
 * Returns the tapped job: jobId, jobName and its category's functionId, as strings.
 */
class JobItemClickListener implements AdapterView.OnItemClickListener {
    final JobSearch activity;

    JobItemClickListener(JobSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JobSearch.JobResult result = activity.results.get(position);
        Intent data = new Intent();
        data.putExtra("jobId", result.getJobId());
        data.putExtra("jobName", result.getJobName());
        data.putExtra("functionId", result.getFunctionId());
        CommonUtils.hideKeyboard(activity);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
