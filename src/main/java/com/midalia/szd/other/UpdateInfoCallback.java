/*
 * Handles the answer to uploading a new header picture from PersonResumeActivity. Both callbacks
 * hide the loading dialog and delete the temp image first, so the file is gone whatever the
 * outcome. Only code "0000" counts as saved.
 */
package com.midalia.szd.other;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Result of the header picture upload; the cropped temp file is removed either way.
 */
class UpdateInfoCallback implements ResponseCallback<PersonBaseActivity.UpdateResponse> {
    final PersonResumeActivity activity;

    UpdateInfoCallback(PersonResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PersonBaseActivity.UpdateResponse response) {
        CommonUtils.hideLoadingDialog();
        // Runs before the code check, so a failed save also removes the file.
        activity.deleteTempImage();
        if (response != null && "0000".equals(response.code)) {
            CommonUtils.showMessage(activity, R.string.save_success);
        } else {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        activity.deleteTempImage();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
