/*
 * Deferred Splash navigation chosen by an action code fixed at construction: 0 opens Welcome, 1
 * checks the network before going on, 2 opens RequiredInfo, and any other value opens the main
 * screen.
 */
package com.midalia.szd.account;

class SplashNavigationRunnable implements Runnable {
    final Splash splash;
    final int action;

    SplashNavigationRunnable(Splash splash, int action) {
        this.splash = splash;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                splash.openWelcome();
                break;
            case 1:
                splash.checkNetworkAndProceed();
                break;
            case 2:
                splash.openRequiredInfo();
                break;
            default:
                splash.openMain();
                break;
        }
    }
}
