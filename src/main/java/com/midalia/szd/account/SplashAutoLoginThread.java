/*
 * Background thread that calls XmppService.autoLogin away from the UI thread and reports to
 * splashHandler: arg1 is 1 when the result is 0 and 2 otherwise, with the raw result in arg2.
 */
package com.midalia.szd.account;

import android.os.Handler;
import android.os.Message;

import com.midalia.szd.service.XmppService;

class SplashAutoLoginThread extends Thread {
    final Splash splash;

    SplashAutoLoginThread(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        int result = XmppService.autoLogin();
        Handler handler = splash.splashHandler;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.arg1 = (result == 0 ? 1 : 2);
            message.arg2 = result;
            handler.sendMessage(message);
        }
    }
}
