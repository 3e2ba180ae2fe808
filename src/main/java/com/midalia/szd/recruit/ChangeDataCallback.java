/*
 * Reports the answer to an update made on InterviewInviteFeedback. The loading dialog is hidden in
 * both callbacks. A "0000" answer shows a fixed success text, and anything else shows the server's
 * msg or the generic network error; no screen field is changed.
 */
package com.midalia.szd.recruit;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

class ChangeDataCallback implements ResponseCallback<CommonResponse> {
    final InterviewInviteFeedback activity;

    ChangeDataCallback(InterviewInviteFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response != null && "0000".equals(response.code)) {
            CommonUtils.showMessage(activity, "修改成功");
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
