/*
 * Handles the answer to passing over an applicant on PersonResumeActivity. On "0000" the screen
 * switches to the passed-over state locally, and a local broadcast carries refId and status 5 so
 * applicant lists update without reloading. Any other answer or a network error shows a message
 * and leaves the buttons as they are.
 */
package com.midalia.szd.other;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A passed-over applicant gets status 5: the pass/invite buttons give way to the grey label and the
 * applicant lists are told.
 */
class RejectCallback implements ResponseCallback<CommonResponse> {
    final PersonResumeActivity activity;

    RejectCallback(PersonResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        if (response != null && "0000".equals(response.code)) {
            activity.status = 5;
            // jobButtonLayout may be null and is checked first; greyButton is used without a
            // check.
            if (activity.jobButtonLayout != null) {
                activity.jobButtonLayout.setVisibility(View.GONE);
            }
            activity.greyButton.setVisibility(View.VISIBLE);
            activity.greyButton.setText("暂不合适");
            // ApplyStatusReceiver reads the "refId" and "status" extras sent with this action.
            Intent intent = new Intent("com.midalia.action.recruit.change_status");
            intent.putExtra("refId", activity.refId);
            intent.putExtra("status", 5);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } else {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
