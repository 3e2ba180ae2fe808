/*
 * Handles the server reply to deleting an education entry from the education editor. On code
 * "0000" it shows a success message, passes the reply's completed value to sendCompletedBroadcast,
 * returns RESULT_OK to the caller and closes the editor. Other replies and network errors show an
 * error and keep the editor open. Every path hides the loading dialog first.
 */
package com.midalia.szd.me;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

class EducationDeleteCallback implements ResponseCallback<AddEducationExperience.EducationResponse> {
    final AddEducationExperience experienceActivity;

    EducationDeleteCallback(AddEducationExperience experienceActivity) {
        this.experienceActivity = experienceActivity;
    }

    @Override
    public void onSuccess(AddEducationExperience.EducationResponse response) {
        CommonUtils.hideLoadingDialog();
        // A null reply goes to the else branch, which shows the generic network error because
        // there is no server message to show.
        if (response != null && response.code.equals("0000")) {
            CommonUtils.showMessage(experienceActivity.getContext(), R.string.delete_success);
            experienceActivity.sendCompletedBroadcast(response.completed);
            experienceActivity.setResult(Activity.RESULT_OK);
            experienceActivity.finish();
        } else
            CommonUtils.showError(experienceActivity.getContext(), response != null ? response.msg : experienceActivity.getString(R.string.sys_network_error));
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(experienceActivity.getContext(), experienceActivity.getString(R.string.sys_network_error));
    }
}
