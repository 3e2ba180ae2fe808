package com.midalia.szd.common.widget;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommentResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Answer to the web login sent from a scanned code: "0000" opens the success screen in place of
 * the scanner, any other code shows the server's message.
 */
class LoginCallback implements ResponseCallback<CommentResponse> {
    final ScanQrCodeActivity activity;

    LoginCallback(ScanQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommentResponse response) {
        if ("0000".equals(response.code)) {
            activity.startActivity(new Intent(activity, ScanQrCodeSuccess.class));
            activity.finish();
        } else {
            CommonUtils.showMessage(activity, response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showMessage(activity, R.string.sys_network_error);
    }
}
