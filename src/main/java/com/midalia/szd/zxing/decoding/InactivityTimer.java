/*
 * Schedules one delayed finish of the activity and moves it back on every onActivity call, so only
 * a full quiet period closes the screen.
 */
package com.midalia.szd.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan.
 */
public final class InactivityTimer {
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable;

    public InactivityTimer(Activity activity) {
        finishRunnable = new FinishRunnable(activity);
        onActivity();
    }

    /**
     * Removing first keeps at most one finish pending. shutdown must be called when the screen
     * ends, or the posted finish still runs.
     */
    public void onActivity() {
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishRunnable);
    }
}
