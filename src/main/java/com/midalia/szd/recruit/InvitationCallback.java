/*
 * Fills InterviewInviteFeedback's invitation fields from the loaded invitation. The loading dialog
 * is hidden in both callbacks. A null answer or a code other than "0000" shows an error and leaves
 * the fields as they were.
 */
package com.midalia.szd.recruit;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.InterviewInviteInfo;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Fills the invitation that was sent: time, place, contact, phone and remark.
 */
class InvitationCallback implements ResponseCallback<InterviewInviteInfo> {
    final InterviewInviteFeedback activity;

    InvitationCallback(InterviewInviteFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(InterviewInviteInfo info) {
        CommonUtils.hideLoadingDialog();
        if (info == null || !"0000".equals(info.code)) {
            CommonUtils.showError(activity, info == null
                    ? activity.getString(R.string.sys_network_error) : info.msg);
            return;
        }
        // Each field is set straight from the response; a null value shows as empty text.
        activity.interviewTimeView.setText(info.date);
        activity.interviewPlaceView.setText(info.address);
        activity.contactPersonView.setText(info.contact);
        activity.contactPhoneView.setText(info.phone);
        activity.remarkView.setText(info.desc);
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
