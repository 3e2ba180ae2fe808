/*
 * Posted task that calls openMain on the Splash instance held by the given SplashHandler when it
 * runs.
 */
package com.midalia.szd.account;

class SplashGoHomeRunnable implements Runnable {
    final Splash.SplashHandler handler;

    SplashGoHomeRunnable(Splash.SplashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.splash.openMain();
    }
}
