/*
 * Handles the server reply to a forgot-password request from the ForgotPassword screen. A null
 * reply or a network error shows the generic network-error message, and a code other than "0000"
 * shows the server's msg. Code "0000" hides the keyboard and opens the reset dialog with the
 * server message and the phone number captured at construction.
 */
package com.midalia.szd.account;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

class ForgotPasswordCallback implements ResponseCallback<CommonResponse> {
    final ForgotPassword forgotPassword;
    final String phoneNum;

    ForgotPasswordCallback(ForgotPassword forgotPassword, String phoneNum) {
        this.forgotPassword = forgotPassword;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        if (response == null) {
            CommonUtils.showMessage(forgotPassword, R.string.sys_network_error);
        } else if (!response.code.equals("0000")) {
            CommonUtils.showMessage(forgotPassword, response.msg);
        } else {
            CommonUtils.hideKeyboard(forgotPassword);
            forgotPassword.showResetDialog(response.msg, phoneNum);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showMessage(forgotPassword, R.string.sys_network_error);
    }
}
