/*
 * Handles the server's answer to an interview invitation sent from InterviewInviteEdit. The phone
 * given to the constructor is the number that was sent.
 */
package com.midalia.szd.recruit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PrefsUtil;
import com.midalia.szd.net.ResponseCallback;

/**
 * A sent invitation keeps the phone as this user's default, marks the applicant invited (status 2)
 * in the applicant lists and closes the form with RESULT_OK.
 */
class SendInvitationCallback implements ResponseCallback<CommonResponse> {
    final InterviewInviteEdit activity;
    final String phone;

    SendInvitationCallback(InterviewInviteEdit activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        // The loading dialog is hidden first on every path, and onError hides it as well.
        CommonUtils.hideLoadingDialog();
        // Only code "0000" counts as success. A null body shows the network error, and any other
        // code shows the server's msg while the form stays open for another try.
        if (response != null && "0000".equals(response.code)) {
            PrefsUtil.setString(activity, activity.phoneKey, phone);
            // The broadcast goes through LocalBroadcastManager, so only receivers inside this app
            // that are registered for this action get the refId and the new status.
            Intent intent = new Intent("com.midalia.action.recruit.change_status");
            intent.putExtra("refId", activity.refId);
            intent.putExtra("status", 2);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            // RESULT_OK tells the screen that started the form that the invitation went out.
            activity.setResult(Activity.RESULT_OK);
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
