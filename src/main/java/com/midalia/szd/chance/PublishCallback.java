/*
 * Handles the job publish reply and hides the loading dialog in every outcome. Only a reply with
 * the code "0000" counts as success.
 */
package com.midalia.szd.chance;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Result of /job/publish.html. Success closes the form with RESULT_OK; otherwise the publish
 * button, detached by submitPublish, is attached again so the user can retry.
 */
class PublishCallback implements ResponseCallback<ChanceJobListResponse> {
    final PublishJobActivity activity;

    PublishCallback(PublishJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response != null && "0000".equals(response.getCode())) {
            CommonUtils.showMessage(activity, "发布成功");
            // RESULT_OK tells the opening screen that a job was published before this form closes.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // Setting the activity as the listener again makes the publish button respond for
            // another try.
            activity.publishButton.setOnClickListener(activity);
            // A null reply shows the generic network error; otherwise the server's message is
            // shown.
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.getMsg());
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        // A network error also sets the listener again, so the user can resubmit.
        activity.publishButton.setOnClickListener(activity);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
