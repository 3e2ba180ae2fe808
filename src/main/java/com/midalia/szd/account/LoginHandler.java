/*
 * Runs on the Login activity's looper and turns messages from LoginCallback into UI actions keyed
 * on arg1: 1 navigates by login.userStatus, 2 shows an error, and -1 shows the generic system
 * error. Whatever arg1 is, it then hides the loading dialog and re-enables the login button.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.constants.AppConstants;

class LoginHandler extends Handler {
    final Login login;

    LoginHandler(Login login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = null;
        switch (msg.arg1) {
            case 1:
                // userStatus holds the user status saved by LoginCallback: 0 opens RequiredInfo, 1
                // opens MainActivity.
                if (login.userStatus == AppConstants.USER_STATUS_NOT_COMPLETE) {
                    intent = new Intent(login, RequiredInfo.class);
                } else if (login.userStatus == AppConstants.USER_STATUS_OK) {
                    intent = new Intent(login, MainActivity.class);
                }
                // NEW_TASK together with CLEAR_TASK drops Login and every screen below it, so Back
                // from the next screen does not return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                login.startActivity(intent);
                login.finish();
                break;
            case 2:
                // An arg2 above 0 is used as a string resource id. LoginCallback leaves arg2 at 0,
                // so its failures show the bundle text instead.
                if (msg.arg2 > 0) {
                    CommonUtils.showMessage(login, msg.arg2);
                } else {
                    Bundle bundle = msg.getData();
                    CommonUtils.showMessage(login, bundle.getString("message"));
                }
                break;
            case -1:
                CommonUtils.showError(login, login.getResources().getString(R.string.sys_error));
                break;
        }
        CommonUtils.hideLoadingDialog();
        if (login.loginButton != null) {
            login.loginButton.setEnabled(true);
        }
    }
}
