/*
 * Reports the outcome of saving the privacy mode on PrivacySetting. A "0000" answer does nothing;
 * a null answer, any other code or a network error shows an error message. No loading dialog is
 * touched here.
 */
package com.midalia.szd.me;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * The mode is already shown as selected; only a failed save is reported.
 */
class SavePrivacyCallback implements ResponseCallback<CommonResponse> {
    final PrivacySetting activity;

    SavePrivacyCallback(PrivacySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        // A null response gets the generic network text, otherwise the server's msg is shown.
        if (response == null || !"0000".equals(response.code)) {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
