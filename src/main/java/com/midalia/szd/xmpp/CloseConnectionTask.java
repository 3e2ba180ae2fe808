/*
 * Runnable that closes the shared connection through XmppService.closeConnection, printing and
 * swallowing any exception so the thread ends normally.
 */
package com.midalia.szd.xmpp;

import com.midalia.szd.service.XmppService;

class CloseConnectionTask implements Runnable {

    final XmppBroadcastReceiver receiver;

    CloseConnectionTask(XmppBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        try {
            XmppService.closeConnection();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
