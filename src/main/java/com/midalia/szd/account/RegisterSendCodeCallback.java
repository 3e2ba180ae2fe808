/*
 * Handles the reply to a verification-code request from the Register screen. Code "0000" confirms
 * by message, focuses the code input, shows the keyboard and starts RegisterCountdown after one
 * second. Code "3003" shows the login dialog for the phone number instead, and every other
 * outcome, including null and network errors, shows a message.
 */
package com.midalia.szd.account;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

class RegisterSendCodeCallback implements ResponseCallback<CommonResponse> {
    final Register register;
    final String phoneNum;

    RegisterSendCodeCallback(Register register, String phoneNum) {
        this.register = register;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        if (response != null && response.code.equals("0000")) {
            CommonUtils.showMessage(register, "获取验证码成功，请留意你收到的短信");
            register.identifyCodeInput.requestFocus();
            CommonUtils.showKeyboard(register);
            register.handler.postDelayed(register.countdownTask, 1000);
        } else if (response != null && response.code.equals("3003")) {
            // Each failure path re-enables the code button so the user can ask again. On success
            // the button is left as it was until RegisterCountdown finishes.
            register.identifyCodeButton.setEnabled(true);
            register.showLoginDialog(response.msg, phoneNum);
        } else {
            register.identifyCodeButton.setEnabled(true);
            CommonUtils.showMessage(register, response == null ? register.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        register.identifyCodeButton.setEnabled(true);
        CommonUtils.showMessage(register, R.string.sys_network_error);
    }
}
