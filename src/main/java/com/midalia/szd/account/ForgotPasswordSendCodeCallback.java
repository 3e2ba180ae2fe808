/*
 * Handles the reply to a verification-code request on the ForgotPassword screen. On failure it
 * re-enables the code button so the user can retry. On code "0000" it confirms by message, moves
 * focus to the code input and starts ForgotPasswordCountdown one second later through the
 * activity's handler.
 */
package com.midalia.szd.account;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

class ForgotPasswordSendCodeCallback implements ResponseCallback<CommonResponse> {
    final ForgotPassword forgotPassword;

    ForgotPasswordSendCodeCallback(ForgotPassword forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        if (response == null || !response.code.equals("0000")) {
            forgotPassword.identifyCodeButton.setEnabled(true);
            CommonUtils.showMessage(forgotPassword, response == null ? forgotPassword.getString(R.string.sys_network_error) : response.msg);
        } else {
            CommonUtils.showMessage(forgotPassword, "获取验证码成功，请留意你收到的短信");
            // Without a handler, neither the focus change nor the countdown happens, and the
            // button is not re-enabled on this path.
            if (forgotPassword.handler != null) {
                forgotPassword.identifyCodeInput.requestFocus();
                forgotPassword.handler.postDelayed(forgotPassword.countdownTask, 1000);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        forgotPassword.identifyCodeButton.setEnabled(true);
        CommonUtils.showMessage(forgotPassword, R.string.sys_network_error);
    }
}
