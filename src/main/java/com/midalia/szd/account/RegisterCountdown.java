/*
 * Same countdown as on the ForgotPassword screen, run for Register: each pass shows
 * remainingSeconds on the code button, decrements it and reposts itself after 1000 ms on
 * register.handler.
 */
package com.midalia.szd.account;

import com.midalia.szd.R;

class RegisterCountdown implements Runnable {
    final Register register;

    RegisterCountdown(Register register) {
        this.register = register;
    }

    @Override
    public void run() {
        if (register.remainingSeconds > 0) {
            register.identifyCodeButton.setText(register.remainingSeconds + "秒后可重新获取");
            register.identifyCodeButton.setTextColor(register.getResources().getColor(R.color.hint));
            register.remainingSeconds--;
            if (register.handler != null) {
                register.handler.postDelayed(this, 1000);
            }
        } else {
            // At zero the counter goes back to countdownLimit, so a later code request counts from
            // the full limit, and the button is re-enabled.
            register.remainingSeconds = register.countdownLimit;
            register.identifyCodeButton.setTextColor(register.getResources().getColor(R.color.content));
            register.identifyCodeButton.setText(register.getResources().getString(R.string.getIdentifyCode));
            register.identifyCodeButton.setEnabled(true);
        }
    }
}
