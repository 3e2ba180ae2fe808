/*
 * Bridges the login reply to the Login screen by sending a Message to LoginHandler, whose arg1
 * selects navigation or an error. Credentials are stored in the "user_login_info" preferences, and
 * the password passes through AesCipher before it is written. A null reply and a transport error
 * both go to notifyLoginFailure.
 */
package com.midalia.szd.account;

import android.os.Bundle;
import android.os.Message;

import com.android.volley.VolleyError;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.common.util.AesCipher;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.service.XmppService;

/**
 * Handles the login response. Success saves the credentials and the user's own role and sends
 * arg1 1. Codes "3006" and "3007" open the register dialog. Any other code sends arg1 2 with the
 * code and message in the bundle.
 */
class LoginCallback implements ResponseCallback<UserInfoResponse> {
    final Login login;
    /**
     * Plain-text password typed by the user; only its encrypted form is persisted.
     */
    final String password;
    final String userName;

    LoginCallback(Login login, String password, String userName) {
        this.login = login;
        this.password = password;
        this.userName = userName;
    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        if (response == null) {
            login.notifyLoginFailure();
            return;
        }
        // Code "3011" follows the same success path but also shows the server's msg.
        if (response.code.equals("0000") || response.code.equals("3011")) {
            // response.status lands in userStatus, which LoginHandler reads (0 opens RequiredInfo,
            // 1 opens MainActivity). The same value is saved as user_status.
            login.userStatus = response.status;
            SzdApplication.auto_start_service=true;
            // The uid is handed to XmppService, and the per-uid LoginConflict flag is cleared
            // before anything is saved; for example, uid 42 clears key "LoginConflict42".
            XmppService.setMyUid(response.uid);
            PreferenceUtils.setBool(SzdApplication.getAppContext(), "LoginConflict" + response.uid, false);
            if (response.code.equals("3011")) {
                CommonUtils.showMessage(login, response.msg);
            }
            // Only the encrypted password is written. user_status repeats login.userStatus, and
            // user_role is read from response.user, so a success reply needs a non-null user.
            String encryptedPassword = AesCipher.encrypt(password);
            PreferenceUtils.setPrefStringByKey(login, "user_login_info",
                    "user_name", this.userName);
            PreferenceUtils.setPrefStringByKey(login, "user_login_info",
                    "user_uid", String.valueOf(response.uid));
            PreferenceUtils.setPrefStringByKey(login, "user_login_info",
                    "user_password", encryptedPassword);
            PreferenceUtils.setPrefStringByKey(login, "user_login_info",
                    "user_status", String.valueOf(login.userStatus));
            PreferenceUtils.setPrefStringByKey(login, "user_login_info",
                    "user_role", String.valueOf(response.user.getRole()));
            // obtainMessage returns a Message already targeted at loginHandler, and arg1 1 makes
            // LoginHandler navigate.
            Message msg = login.loginHandler.obtainMessage();
            msg.arg1 = 1;
            login.loginHandler.sendMessage(msg);
        } else if (response.code.equals("3006") || response.code.equals("3007")) {
            // This branch bypasses LoginHandler. It therefore re-enables the button and hides the
            // loading dialog itself, which LoginHandler would otherwise do after every message.
            if (login.loginButton != null) {
                login.loginButton.setEnabled(true);
            }
            CommonUtils.hideLoadingDialog();
            login.showRegisterDialog(response.msg, this.userName);
        } else {
            // arg2 stays 0 here, so LoginHandler shows the bundle's "message" text rather than a
            // string resource.
            Message msg = login.loginHandler.obtainMessage();
            msg.arg1 = 2;
            Bundle bundle = new Bundle();
            bundle.putString("code", response.code);
            bundle.putString("message", response.msg);
            msg.setData(bundle);
            login.loginHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        login.notifyLoginFailure();
    }
}
