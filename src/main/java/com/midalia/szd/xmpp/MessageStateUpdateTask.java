package com.midalia.szd.xmpp;

import com.midalia.szd.db.AppDatabase;

import org.jivesoftware.smack.packet.Message;

/**
 * Runs once the receipt timeout expires. State -1 is broadcast only when the database update
 * returns true.
 */
final class MessageStateUpdateTask implements Runnable {

    final Message.Type type;
    final String msgId;
    final int friendUid;

    MessageStateUpdateTask(Message.Type type, String msgId, int friendUid) {
        this.type = type;
        this.msgId = msgId;
        this.friendUid = friendUid;
    }

    @Override
    public void run() {
        boolean update;
        if (type == Message.Type.chat) {
            update = AppDatabase.getInstance().updatePrivateMessageState(msgId, -1);
        } else {
            update = AppDatabase.getInstance().updateGroupMessageState(msgId, -1);
        }

        if (update) {
            MessageStateManager.broadcastMessageState(type, msgId, -1,
                    friendUid);
        }
    }
}
