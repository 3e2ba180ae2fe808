/*
 * Background thread for Welcome's auto-login. It calls XmppService.autoLogin and posts the outcome
 * to StartHandler, with arg1 1 for a zero result and 2 otherwise, and the raw result in arg2.
 */
package com.midalia.szd.account;

import android.os.Message;

import com.midalia.szd.service.XmppService;

class WelcomeAutoLoginThread extends Thread {
    final Welcome welcome;
    final Welcome.StartHandler handler;

    WelcomeAutoLoginThread(Welcome welcome, Welcome.StartHandler handler) {
        this.welcome = welcome;
        this.handler = handler;
    }

    @Override
    public void run() {
        int result = XmppService.autoLogin();
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = (result == 0 ? 1 : 2);
            msg.arg2 = result;
            handler.sendMessage(msg);
        }
    }
}
