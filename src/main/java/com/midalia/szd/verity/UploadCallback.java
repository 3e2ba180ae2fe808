/*
 * Handles the server's answer to the verification upload sent from PostFragment.
 */
package com.midalia.szd.verity;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * An accepted upload moves on to the auditing screen; otherwise the post page stays for a retry.
 */
class UploadCallback implements ResponseCallback<CommonResponse> {
    final PostFragment fragment;

    UploadCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        CommonUtils.hideLoadingDialog();
        // The fragment may be detached while the request runs. Then getActivity is null and
        // nothing more is shown, but the dialog is already hidden.
        if (fragment.getActivity() == null) {
            return;
        }
        if (response != null && "0000".equals(response.code)) {
            fragment.goToAuditing();
        } else {
            // A null body shows the generic network error, and a failing code shows the server's
            // msg.
            CommonUtils.showError(fragment.getActivity(), response == null
                    ? fragment.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        // Same detach check as in onSuccess, since showError needs the activity.
        if (fragment.getActivity() != null) {
            CommonUtils.showError(fragment.getActivity(), fragment.getString(R.string.sys_network_error));
        }
    }
}
