/*
 * Handles the server reply to saving the resume. Code "0000" shows a success message and closes
 * the resume screen. Any other reply shows the server message, or the generic network error when
 * the reply is null. Network failures show the error too, and every path first hides the loading
 * dialog.
 */
package com.midalia.szd.me;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.MeResumeResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

class ResumeSaveCallback implements ResponseCallback<MeResumeResponse> {
    final MeResume resumeActivity;

    ResumeSaveCallback(MeResume resumeActivity) {
        this.resumeActivity = resumeActivity;
    }
    @Override
    public void onSuccess(MeResumeResponse response) {
        CommonUtils.hideLoadingDialog();
        if(response != null && response.getCode().equals("0000")){
            CommonUtils.showMessage(resumeActivity.getContext(), R.string.save_success);
            resumeActivity.finish();
        }else {
            CommonUtils.showMessage(resumeActivity.getContext(), response != null ? response.getMsg() : resumeActivity.getString(R.string.sys_network_error));
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(resumeActivity, resumeActivity.getString(R.string.sys_network_error));
    }
}
