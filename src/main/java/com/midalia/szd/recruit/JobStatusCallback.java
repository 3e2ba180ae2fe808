/*
 * Callback for a request that changes one published job's status. It carries the job and the
 * requested status so the activity can match the answer to them.
 */
package com.midalia.szd.recruit;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.PublishJob;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.StringCallback;

/**
 * Hands the raw answer of the expire/restore request to the activity.
 */
class JobStatusCallback implements StringCallback {
    final RecruitManagerActivity activity;
    final PublishJob job;
    final int status;

    JobStatusCallback(RecruitManagerActivity activity, PublishJob job, int status) {
        this.activity = activity;
        this.job = job;
        this.status = status;
    }

    @Override
    public void onSuccess(String result) {
        // The result string is passed on unparsed. Deciding success and updating the job is up to
        // onJobStatusResponse.
        activity.onJobStatusResponse(job, result, status);
    }

    @Override
    public void onError(VolleyError error) {
        // On a network failure the activity is not called, so the job is left as it was.
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
