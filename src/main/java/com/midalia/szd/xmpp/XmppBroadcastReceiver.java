/*
 * Reacts to connectivity, screen-on, time-tick and user-present broadcasts by checking the
 * network. With a network and no connection it starts the XMPP service; without a network it
 * closes the connection.
 */
package com.midalia.szd.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.LogUtils;
import com.midalia.szd.service.XmppService;
import com.midalia.szd.service.ServiceController;

/**
 * Xmpp BroadcastReceiver
 */
public class XmppBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "XmppBroadcastReceiver";
    private Thread connectionThread;
    private boolean reconnectPending = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d(TAG, action);

        // Any other action is only logged.
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)
                || TextUtils.equals(action, Intent.ACTION_SCREEN_ON)
                || TextUtils.equals(action, Intent.ACTION_TIME_TICK)
                || TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {

            if (CommonUtils.isNetworkOk()) {
                if (!XmppService.isConnected()) {
                    // 连接断开开始建立长连接
                    ServiceController.startXmppService();
                } else {
                    LogUtils.i(TAG, "连接正常");
                }
            } else {
                // The close runs on a new thread so that onReceive, which runs on the main thread,
                // does not wait on it.
                new Thread(new CloseConnectionTask(this)).start();
            }
        }
    }
}
