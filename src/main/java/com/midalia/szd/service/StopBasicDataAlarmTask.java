/*
 * Cancels the BasicDataService update alarm, using the class and action StartBasicDataAlarmTask
 * schedules with so the PendingIntents match.
 */
package com.midalia.szd.service;

import android.content.Context;

final class StopBasicDataAlarmTask implements Runnable {
    final Context context;

    StopBasicDataAlarmTask(Context context) {
        this.context = context;
    }

    public void run() {
        ServiceController.cancelService(context, BasicDataService.class , "com.midalia.action.service.update_basic_data");
    }
}
