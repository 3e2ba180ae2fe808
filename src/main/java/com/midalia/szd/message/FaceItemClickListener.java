/*
 * Handles taps in one page of Chat's face grid. The tapped cell maps to a key in chat.faceKeys.
 * Text-type faces edit the message input at the cursor, while every other type is sent at once as
 * its own XMPP message, with the type carried in a msgType extension.
 */
package com.midalia.szd.message;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.constants.MessageTypes;
import com.midalia.szd.service.XmppService;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.MessageExtension;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
    final int faceStyle;
    final int faceType;
    final Chat chat;

    FaceItemClickListener(Chat chat, int faceType, int faceStyle) {
        this.chat = chat;
        this.faceType = faceType;
        this.faceStyle = faceStyle;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position counts only within the current page, so the global index adds the
        // pages before it; with a page size of 20 on page 2, position 3 gives key index 43.
        int index = FaceMap.getFacePageSize(chat.faceSubType) * chat.facePageIndex
                + position;

        // An index past the end of faceKeys, such as a cell after the last key, does nothing.
        if (index < chat.faceKeys.size()) {
            String key = chat.faceKeys.get(index);
            int insertIndex = chat.messageInput.getSelectionStart();
            // type 1 inserts into the input box; other types are sent as a message right away
            if (faceType == MessageTypes.MSG_TYPE_TEXT) {
                if (faceStyle == MessageTypes.FACE_TYPE_TEXT_EMOJI) {
                    // A key containing "del" deletes through deleteInputEdit instead of being
                    // inserted.
                    if (key.contains("del")) {
                        CommonUtils.deleteInputEdit(chat.messageInput);
                    } else {
                        // Other emoji keys are converted by stringToSpannable and inserted at the
                        // cursor.
                        SpannableStringBuilder spannableString = CommonUtils
                                .stringToSpannable(parent.getContext(), key, false);
                        chat.messageInput.getText().insert(insertIndex, spannableString);
                    }
                } else {
                    chat.messageInput.getText().insert(insertIndex, key);
                }
            } else {
                Message emojiMessage = new Message();
                emojiMessage.addExtension(new MessageExtension(
                        "msgType", "msgType",
                        String.valueOf(faceType)));
                // Both addresses are turned into server JIDs and the body is the face key; if
                // sendMessage returns false, an error message is shown.
                emojiMessage.setFrom(CommonUtils.parseJidToJidServer(XmppService.getMyUid()));
                emojiMessage.setTo(CommonUtils.parseJidToJidServer(Chat.friendUid));
                emojiMessage.setBody(key);
                if (!chat.sendMessage(emojiMessage)) {
                    CommonUtils.showMessage(chat, R.string.msg_chat_send_message_error);
                }
            }
        }
    }
}
