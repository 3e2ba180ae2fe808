/*
 * Checks the running services reported by ActivityManager and starts XmppService through the
 * application context when none of them matches.
 */
package com.midalia.szd.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.LogUtils;

import java.util.List;

class XmppServiceWatchdog implements Runnable {
    final XmppService service;

    XmppServiceWatchdog(XmppService xmppService) {
        service = xmppService;
    }

    @Override
    public void run() {
        ActivityManager am = (ActivityManager) SzdApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The watchdog's own class name is the search key. The two classes share a package, so
        // com.midalia.szd.service.XmppServiceWatchdog contains
        // com.midalia.szd.service.XmppService, and a running XmppService counts as a match.
        String className = getClass().getName();
        LogUtils.d("className", className);
        // Integer.MAX_VALUE asks for every running service rather than a capped list.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        boolean serviceRunning = false;
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (className.contains(serviceInfo.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }
        Log.d(XmppService.tag, String.valueOf(serviceRunning));
        if (!serviceRunning) {
            Intent i = new Intent(SzdApplication.getAppContext(), XmppService.class);
            SzdApplication.getAppContext().startService(i);
        }
    }
}
