/*
 * Runnable that finishes the activity it was built with. InactivityTimer posts it with a delay on
 * the main looper.
 */
package com.midalia.szd.zxing.decoding;

import android.app.Activity;

/**
 * Finishes the idle scanner.
 */
class FinishRunnable implements Runnable {
    final Activity activity;

    FinishRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
