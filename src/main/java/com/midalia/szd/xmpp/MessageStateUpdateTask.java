/*
 * Runs when a sent message's receipt timeout expires and marks that message failed in AppDatabase,
 * using the private or the group update according to type. A broadcast of the failed state goes
 * out only when the update call returns true.
 */
package com.midalia.szd.xmpp;

import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.constants.AppConstants;

import org.jivesoftware.smack.packet.Message;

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
            update = AppDatabase.getInstance().updatePrivateMessageState(msgId, AppConstants.MESSAGE_TYPE_ERROR);
        } else {
            update = AppDatabase.getInstance().updateGroupMessageState(msgId, AppConstants.MESSAGE_TYPE_ERROR);
        }

        if (update) {
            MessageStateManager.broadcastMessageState(type, msgId, AppConstants.MESSAGE_TYPE_ERROR,
                    friendUid);
        }
    }
}
