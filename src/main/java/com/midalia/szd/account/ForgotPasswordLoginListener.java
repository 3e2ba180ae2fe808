/*
 * Click listener that leaves ForgotPassword for Login, passing the phone number as the "phoneNum"
 * extra and finishing ForgotPassword so Back does not return to it.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.view.View;

class ForgotPasswordLoginListener implements View.OnClickListener {
    final ForgotPassword forgotPassword;
    final String phoneNum;

    ForgotPasswordLoginListener(ForgotPassword forgotPassword, String phoneNum) {
        this.forgotPassword = forgotPassword;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(forgotPassword, Login.class);
        intent.putExtra("phoneNum", phoneNum);
        forgotPassword.startActivity(intent);
        forgotPassword.finish();
    }
}
