/*
 * Runs one private offline-message pull off the calling thread, then clears the flag and thread
 * reference that XmppService.loadOfflineMessage uses to keep pulls from overlapping.
 */
package com.midalia.szd.service;

import org.jivesoftware.smack.packet.Presence;

final class OfflineMessageThread extends Thread {
    @Override
    public void run() {
        try {
            Presence presence = new Presence(Presence.Type.available);
            XmppService.connection.sendPacket(presence);
            XmppService.loadPrivateOfflineMessage();
            // Keeps offlineLoading set five more seconds, so calls in that window return without a
            // new pull; the flag is cleared below even after an exception.
            sleep(5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XmppService.offlineLoading = false;
        if (XmppService.offlineThread != null) {
            synchronized (XmppService.offlineThread) {
                XmppService.offlineThread.interrupt();
                XmppService.offlineThread = null;
            }
        }
    }
}
