/*
 * Reconnect job run on XmppService.reconnectThread: when auto start is on it logs in again from
 * saved credentials and, if that returns 0, starts an offline pull. It then clears the
 * reconnecting flag even after an exception, so later reconnects are allowed.
 */
package com.midalia.szd.service;

import com.midalia.szd.app.SzdApplication;

final class ReconnectTask implements Runnable {
    public void run() {
        try {
            if (SzdApplication.auto_start_service) { //站内信通知服务自启动服务
                if (XmppService.autoLogin() == 0) {
                    XmppService.loadOfflineMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XmppService.reconnecting = false;
        if (XmppService.reconnectThread != null) {
            synchronized (XmppService.reconnectThread) {
                XmppService.reconnectThread.interrupt();
                XmppService.reconnectThread = null;
            }
        }

    }
}
