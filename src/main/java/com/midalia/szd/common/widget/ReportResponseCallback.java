/*
 * Shows the outcome of the report request as a toast on the popup's context.
 */
package com.midalia.szd.common.widget;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class ReportResponseCallback implements ResponseCallback<CommonResponse> {
    final MoreFunctionDialog dialog;

    ReportResponseCallback(MoreFunctionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        // Success needs a non-null response whose code is "0000". Anything else shows the failure
        // warning.
        if (response != null && response.code.equals("0000")) {
            ToastHelper.show(dialog.getContext(), "举报成功");
        }else {
            ToastHelper.warning(dialog.getContext(), "举报失败");
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A request error shows the shared network-error string.
        ToastHelper.warning(dialog.getContext(), R.string.sys_network_error);
    }
}
