/*
 * Handles the registration reply for the Register screen. On code "0000" it stops the XMPP
 * service, sets the new uid, and stores the name, uid, encrypted password and a not-complete
 * status under "user_login_info". It then opens RequiredInfo and finishes Register. Code "3003"
 * offers the login dialog for the phone number, other codes show the server msg, and a null reply
 * or a network error shows the network-error string.
 */
package com.midalia.szd.account;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.util.AesCipher;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.service.ServiceController;
import com.midalia.szd.service.XmppService;

class RegisterCallback implements ResponseCallback<Register.RegisterResponse> {
    final Register register;
    final String phoneNum;
    final String password;

    RegisterCallback(Register register, String phoneNum, String password) {
        this.register = register;
        this.phoneNum = phoneNum;
        this.password = password;
    }

    @Override
    public void onSuccess(Register.RegisterResponse response) {
        if (response == null) {
            CommonUtils.showMessage(register, R.string.sys_network_error);
            return;
        }
        if (response.code.equals("0000")) {
            ServiceController.stopXmppService();
            XmppService.setMyUid(response.uid);
            // Name and password are the ones the request was sent with.
            String encryptedPassword = AesCipher.encrypt(password);
            PreferenceUtils.setPrefStringByKey(register, "user_login_info",
                    "user_name", phoneNum);
            PreferenceUtils.setPrefStringByKey(register, "user_login_info",
                    "user_uid", String.valueOf(response.uid));
            PreferenceUtils.setPrefStringByKey(register, "user_login_info",
                    "user_password", encryptedPassword);
            // The status is stored as not complete to match the RequiredInfo screen opened next.
            // Welcome.enterApp reads this value and sends the user back to RequiredInfo until it
            // changes.
            PreferenceUtils.setPrefStringByKey(register, "user_login_info",
                    "user_status", String.valueOf(AppConstants.USER_STATUS_NOT_COMPLETE));
            Intent intent = new Intent(register, RequiredInfo.class);
            register.startActivity(intent);
            register.finish();
        } else if (response.code.equals("3003")) {
            register.showLoginDialog(response.msg, phoneNum);
        } else {
            CommonUtils.showMessage(register, response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showMessage(register, R.string.sys_network_error);
    }
}
