/*
 * Timer task that calls CommonUtils.showKeyboard for its activity. It runs on the Timer's
 * background thread after the scheduled delay.
 */
package com.midalia.szd.common.util;

import android.app.Activity;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {

    final Activity activity;

    ShowKeyboardTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.showKeyboard(activity);
    }
}
