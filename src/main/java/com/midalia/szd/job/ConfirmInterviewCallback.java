/*
 * Handles the server's reply to the interview confirm request made from InterviewHandler. On code
 * "0000" it sets the handler's status, redraws through updateStatusView and sends a local
 * broadcast with the change_status action carrying the job id and the new status. A null reply or
 * any other code only hides the loading dialog and shows an error.
 */
package com.midalia.szd.job;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.JobInterviewConfirmResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A confirmed interview turns the screen to status 4 and tells the application lists.
 */
class ConfirmInterviewCallback implements ResponseCallback<JobInterviewConfirmResponse> {
    final InterviewHandler activity;

    ConfirmInterviewCallback(InterviewHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JobInterviewConfirmResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response != null && "0000".equals(response.code)) {
            // Set before updateStatusView is called, so that call already sees status 4.
            activity.status = 4;
            activity.updateStatusView();
            Intent intent = new Intent("com.midalia.action.job.change_status");
            // The job id is read from the handler's extras under "job"; StatusReceiver passes the
            // intent to applyStatusChange for each tab from 0 to 3.
            intent.putExtra("job", activity.extras.getInt("job"));
            intent.putExtra("status", 4);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } else {
            // A null reply is reported as a network error; a reply with another code shows the
            // server's msg.
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
