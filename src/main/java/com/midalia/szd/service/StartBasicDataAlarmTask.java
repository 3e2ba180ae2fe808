/*
 * Asks ServiceController to schedule the BasicDataService alarm with an interval of 0, which
 * scheduleRepeatingService treats as setting no alarm.
 */
package com.midalia.szd.service;

import android.content.Context;

final class StartBasicDataAlarmTask implements Runnable {
    final Context context;

    StartBasicDataAlarmTask(Context context) {
        this.context = context;
    }

    public void run() {
        ServiceController.scheduleRepeatingService(context,
                0, BasicDataService.class, "com.midalia.action.service.update_basic_data");
    }
}
