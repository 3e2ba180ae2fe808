/*
 * Cancels the XmppService check alarm; class and action match StartAlarmTask's so the cancel finds
 * it.
 */
package com.midalia.szd.service;

import android.content.Context;

final class StopAlarmTask implements Runnable {
    final Context context;

    StopAlarmTask(Context context) {
        this.context = context;
    }

    public void run() {
        ServiceController.cancelService(context, XmppService.class , "com.midalia.action.service.check");
    }
}
