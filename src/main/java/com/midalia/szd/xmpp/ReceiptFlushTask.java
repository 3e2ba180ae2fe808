/*
 * Timer task that reruns MessageStateManager.flushReceipts for one message type on the Timer's
 * thread.
 */
package com.midalia.szd.xmpp;

import java.util.TimerTask;

import org.jivesoftware.smack.packet.Message;

final class ReceiptFlushTask extends TimerTask {

    final Message.Type type;

    ReceiptFlushTask(Message.Type type) {
        this.type = type;
    }

    @Override
    public void run() {
        MessageStateManager.flushReceipts(type);
    }
}
