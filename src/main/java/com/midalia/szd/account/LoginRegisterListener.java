/*
 * Click listener that moves from Login to Register, passing the phone number as the "phoneNum"
 * extra and finishing Login so it is not kept in the back stack.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.view.View;

class LoginRegisterListener implements View.OnClickListener {
    final Login login;
    final String phoneNum;

    LoginRegisterListener(Login login, String phoneNum) {
        this.login = login;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(login, Register.class);
        intent.putExtra("phoneNum", phoneNum);
        login.startActivity(intent);
        login.finish();
    }
}
