/*
 * Resends a failed outgoing chat message: sends its stored XML again under the same message id
 * through XmppService, registers a state listener for that id, marks it MESSAGE_TYPE_NONE and
 * redraws so the row shows the spinning sending icon.
 */
package com.midalia.szd.adapter;

import android.view.View;

import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.service.XmppService;
import com.midalia.szd.xmpp.MessageStateManager;

import org.jivesoftware.smack.packet.Message;

class ResendClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final MsgHistory message;

    ResendClickListener(ChatMessageAdapter owner, MsgHistory message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        XmppService.sendPrivateMessage(message.getMsgId(), message.getFriendUid(), message.getMsgXml());
        MessageStateManager.addMessageStateListener(Message.Type.chat, message.getMsgId(), message.getFriendUid());
        // Only the in-memory row object is changed here; the adapter redraw is what shows the new
        // state.
        message.setIsSuccess(AppConstants.MESSAGE_TYPE_NONE);
        owner.notifyDataSetChanged();
    }
}
