/*
 * Registers the repeating alarm that re-sends the check action to XmppService every
 * AppConfig.SERVICE_INTERVAL_SECONDS seconds; ServiceController.startXmppService runs it on its
 * own thread.
 */
package com.midalia.szd.service;

import android.content.Context;

import com.midalia.szd.config.AppConfig;

final class StartAlarmTask implements Runnable {
    final Context context;

    StartAlarmTask(Context context) {
        this.context = context;
    }

    public void run() {
        ServiceController.scheduleRepeatingService(context,
                AppConfig.SERVICE_INTERVAL_SECONDS, XmppService.class, "com.midalia.action.service.check");
    }
}
