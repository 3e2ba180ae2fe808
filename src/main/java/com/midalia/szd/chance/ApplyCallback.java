/*
 * Handles the server reply to a job application sent from JobDetail. On success it shows a
 * message, puts the apply button into a disabled applied state and sends a local apply broadcast.
 * Otherwise it shows the server message or a network error. Both callbacks hide the loading dialog
 * first.
 */
package com.midalia.szd.chance;

import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

class ApplyCallback implements ResponseCallback<CommonResponse> {

    final JobDetail detail;

    ApplyCallback(JobDetail jobDetail) {
        detail = jobDetail;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        CommonUtils.hideLoadingDialog();

        // Success requires a non-null reply whose code is the string "0000"; any other code takes
        // the error branch and shows the server's msg.
        if (response != null && response.code.equals("0000")) {

            CommonUtils.showMessage(detail, "申请成功");

            detail.applyButton.setBackgroundResource(R.drawable.applied_bg);
            detail.applyButton.setText("已申请");
            // Without this the button would stay clickable after a successful application.
            detail.applyButton.setClickable(false);
            // A local broadcast stays inside the app process and reaches only receivers registered
            // for this action string.
            android.support.v4.content.LocalBroadcastManager.getInstance(detail).sendBroadcast(new android.content.Intent("com.midalia.action.note.chance.apply"));

        } else {
            // A null reply has no server message, so the generic network error text is shown
            // instead.
            CommonUtils.showError(detail, response == null ? detail.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(detail, detail.getString(R.string.sys_network_error));
    }
}
