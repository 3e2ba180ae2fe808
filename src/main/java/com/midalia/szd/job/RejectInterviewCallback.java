/*
 * Handles the server's reply to the interview refusal request made from InterviewHandler. On code
 * "0000" it sets the handler's status, redraws through updateStatusView and broadcasts the job id
 * and new status with the change_status action. A null reply or any other code only hides the
 * loading dialog and shows an error.
 */
package com.midalia.szd.job;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A refused interview turns the screen to status 6 and tells the application lists.
 */
class RejectInterviewCallback implements ResponseCallback<CommonResponse> {
    final InterviewHandler activity;

    RejectInterviewCallback(InterviewHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response != null && "0000".equals(response.code)) {
            // Set before updateStatusView is called, so that call already sees status 6.
            activity.status = 6;
            activity.updateStatusView();
            Intent intent = new Intent("com.midalia.action.job.change_status");
            // Same intent shape as the confirm reply, so StatusReceiver handles both the same way.
            intent.putExtra("job", activity.extras.getInt("job"));
            intent.putExtra("status", 6);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } else {
            // A null reply is reported as a network error; any other code shows the server's msg.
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
