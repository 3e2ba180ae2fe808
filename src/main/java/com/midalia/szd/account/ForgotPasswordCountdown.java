/*
 * Drives the once-a-second resend countdown on the ForgotPassword verification-code button by
 * reposting itself on the activity's handler while remainingSeconds is positive.
 */
package com.midalia.szd.account;

import com.midalia.szd.R;

class ForgotPasswordCountdown implements Runnable {
    final ForgotPassword forgotPassword;

    ForgotPasswordCountdown(ForgotPassword forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    @Override
    public void run() {
        // Each pass shows the current count and then decrements it. Starting from 60, the label
        // reads 60, 59, … 1, and the pass after that lands in the else branch.
        if (forgotPassword.remainingSeconds > 0) {
            forgotPassword.identifyCodeButton.setText(forgotPassword.remainingSeconds + "秒后可重新获取");
            forgotPassword.identifyCodeButton.setTextColor(forgotPassword.getResources().getColor(R.color.hint));
            forgotPassword.remainingSeconds--;
            // A null handler ends the loop and leaves the label on its last count.
            if (forgotPassword.handler != null) {
                forgotPassword.handler.postDelayed(this, 1000);
            }
        } else {
            // At zero the counter is restored to countdownLimit for the next run, and the button
            // gets back its normal color, label and enabled state.
            forgotPassword.remainingSeconds = forgotPassword.countdownLimit;
            forgotPassword.identifyCodeButton.setTextColor(forgotPassword.getResources().getColor(R.color.content));
            forgotPassword.identifyCodeButton.setText(forgotPassword.getResources().getString(R.string.getIdentifyCode));
            forgotPassword.identifyCodeButton.setEnabled(true);
        }
    }
}
