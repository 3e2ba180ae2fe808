/*
 * Runs as a background service whose work on each start command is to refresh configuration from
 * the server and log the start, then return the base class's start result. Clients that bind get
 * the running instance through LocalBinder.
 */
package com.midalia.szd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.LogUtils;

public class BasicDataService extends Service {

    private static String tag = "BasicDataService";

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public BasicDataService getService() {
            return BasicDataService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //更新配制参数
        ConfigHelper.updateConfigFromServer();
        LogUtils.d(tag, "onStartCommand");
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
}
