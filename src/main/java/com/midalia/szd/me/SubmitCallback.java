/*
 * Handles the answer to saving the self-assessment. The loading dialog is hidden in both outcomes.
 * Only code "0000" broadcasts completion and closes; any other answer leaves the text on screen
 * with an error so it can be sent again.
 */
package com.midalia.szd.me;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A saved assessment broadcasts the new completion, hands the text back under "assessment" with
 * RESULT_OK and closes the screen.
 */
class SubmitCallback implements ResponseCallback<SelfAssessment.AssessmentResponse> {
    final SelfAssessment activity;
    /**
     * The text exactly as submitted; it is returned to the caller instead of anything from the
     * response.
     */
    final String content;

    SubmitCallback(SelfAssessment activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess(SelfAssessment.AssessmentResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response != null && "0000".equals(response.code)) {
            CommonUtils.showMessage(activity, R.string.save_success);
            // The completion value comes from the server's response, not from the screen.
            activity.broadcastCompletion(response.completed);
            Intent data = new Intent();
            data.putExtra("assessment", content);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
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
