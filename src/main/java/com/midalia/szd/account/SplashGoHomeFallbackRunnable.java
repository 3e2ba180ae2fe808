/*
 * Runnable that opens the main screen through the Splash instance held by the given SplashHandler.
 */
package com.midalia.szd.account;

class SplashGoHomeFallbackRunnable implements Runnable {
    final Splash.SplashHandler handler;

    SplashGoHomeFallbackRunnable(Splash.SplashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.splash.openMain();
    }
}
