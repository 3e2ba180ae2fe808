/*
 * Runnable that starts the basic data service through ServiceController when the Splash screen
 * posts or runs it.
 */
package com.midalia.szd.account;

import com.midalia.szd.service.ServiceController;

class SplashBasicDataRunnable implements Runnable {
    final Splash splash;

    SplashBasicDataRunnable(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        ServiceController.startBasicDataService();
    }
}
