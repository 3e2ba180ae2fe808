/*
 * Click listener that switches from Register to Login, carrying the phone number as the "phoneNum"
 * extra and finishing Register so it leaves the back stack.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.view.View;

class RegisterLoginListener implements View.OnClickListener {
    final Register register;
    final String phoneNum;

    RegisterLoginListener(Register register, String phoneNum) {
        this.register = register;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(register, Login.class);
        intent.putExtra("phoneNum", phoneNum);
        register.startActivity(intent);
        register.finish();
    }
}
