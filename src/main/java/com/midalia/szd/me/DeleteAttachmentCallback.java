/*
 * Handles the reply to deleting AttachResume's attachment. On "0000" it shows a short message,
 * sets RESULT_OK and finishes the screen; a null reply or another code keeps the screen open and
 * shows an error.
 */
package com.midalia.szd.me;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A deleted attachment closes the screen with RESULT_OK, so the résumé shows the micro résumé only.
 */
class DeleteAttachmentCallback implements ResponseCallback<AttachResume.ApiResult> {
    final AttachResume activity;

    DeleteAttachmentCallback(AttachResume activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AttachResume.ApiResult response) {
        CommonUtils.hideLoadingDialog();
        if (response != null && "0000".equals(response.code)) {
            CommonUtils.showMessage(activity, "删除成功");
            // The result is set before finish so that it is delivered to the calling activity.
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
