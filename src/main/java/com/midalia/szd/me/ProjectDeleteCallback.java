/*
 * Handles the answer to deleting a project on AddProjectExperience. The loading dialog is hidden
 * in both outcomes. Only code "0000" counts as success; any other answer keeps the screen open and
 * shows an error.
 */
package com.midalia.szd.me;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A deleted project broadcasts the new completion and closes the screen with RESULT_OK.
 */
class ProjectDeleteCallback implements ResponseCallback<AddProjectExperience.ApiResult> {
    final AddProjectExperience activity;

    ProjectDeleteCallback(AddProjectExperience activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AddProjectExperience.ApiResult result) {
        // Hidden before the branch so the dialog never stays up after a failed answer.
        CommonUtils.hideLoadingDialog();
        if (result != null && "0000".equals(result.code)) {
            CommonUtils.showMessage(activity, R.string.delete_success);
            activity.broadcastCompleted(result.completed);
            // The result is set before finish so the caller receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            CommonUtils.showError(activity, result == null
                    ? activity.getString(R.string.sys_network_error) : result.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
