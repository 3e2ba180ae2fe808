/*
 * Starts and stops the two background services and registers or cancels repeating alarms that
 * re-send start intents to them. Alarm work runs on a new thread each time through the Start and
 * Stop task runnables, which call back into scheduleRepeatingService or cancelService. Setting and
 * cancelling must build matching intents (same service class, same action, request code 0), since
 * AlarmManager finds the PendingIntent to cancel by these.
 */
package com.midalia.szd.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.midalia.szd.app.SzdApplication;

public class ServiceController {

    public static void startXmppService() {
        // Set before the start so XmppService.onStartCommand sees it and runs its status checks.
        SzdApplication.auto_start_service = true;
        Context context = SzdApplication.getAppContext();
        context.startService(new Intent(context, XmppService.class));
        new Thread(new StartAlarmTask(context)).start();
    }

    public static void stopXmppService(){
        // Cleared before stopping so XmppService.onDestroy skips its restart broadcast for this
        // deliberate stop.
        SzdApplication.auto_start_service = false;
        Context context = SzdApplication.getAppContext();
        context.stopService(new Intent(context, XmppService.class));
        new Thread(new StopAlarmTask(context)).start();														//  将定时启动服务的Alarm注销
    }

    // 更新基础数据服务
    public static void startBasicDataService() {
        Context context = SzdApplication.getAppContext();
        context.startService(new Intent(context, BasicDataService.class));
        new Thread(new StartBasicDataAlarmTask(context)).start();
    }

    public static void stopBasicDataService() {
        Context context = SzdApplication.getAppContext();
        context.stopService(new Intent(context, BasicDataService.class));
        new Thread(new StopBasicDataAlarmTask(context)).start();
    }

    static void scheduleRepeatingService(Context context, int interval,
                                         Class<?> service_class, String pi_action) {
        AlarmManager manager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, service_class);
        intent.setAction(pi_action);
        PendingIntent pending_intent = PendingIntent.getService(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first alarm fires at once and later ones every interval seconds, converted to ms: an
        // interval of 60 repeats every 60000 ms.
        long firstTime = SystemClock.elapsedRealtime();
        // An interval of zero or less sets no alarm; StartBasicDataAlarmTask passes 0, so for that
        // service only the direct start in startBasicDataService runs.
        if (interval > 0) {
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    firstTime, interval * 1000, pending_intent);
        }
    }

    static void cancelService(Context context, Class<?> service_class, String pi_action) {
        AlarmManager manager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, service_class);
        intent.setAction(pi_action);
        PendingIntent pending_intent = PendingIntent.getService(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pending_intent);
    }
}
