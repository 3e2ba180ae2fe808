/*
 * Parses server receipt IQs and applies them as side effects instead of returning a packet. For
 * the receipt namespace, it reads the msgId element and marks that private message successful in
 * AppDatabase. It then looks up the message's history row for the friend uid and broadcasts the
 * new state through MessageStateManager.
 */
package com.midalia.szd.xmpp;

import android.text.TextUtils;

import com.midalia.szd.common.util.LogUtils;
import com.midalia.szd.common.model.MessageReceipt;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgHistory;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 从服务器返回的消息回执IQ
 */
public class MessageReceiptProvider implements IQProvider {

    private static final String TAG = "IQResultProvider";

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        parseReceipt(parser);
        // Always returns null; the work happens in parseReceipt.
        return null;
    }

    private void parseReceipt(XmlPullParser parser) {
        try {
            String namespace = parser.getNamespace();
            // Elements in any other namespace return at once without consuming events.
            if (TextUtils.isEmpty(namespace) || !namespace.equals("midalia:chat:receipt"))
                return;
            MessageReceipt receipt = new MessageReceipt();
            boolean done = false;
            // Reads until the closing response tag; if several msgId elements appear, the last one
            // wins.
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("msgId")) {
                    receipt.msgId = parser.nextText();
                }
                if (eventType == XmlPullParser.END_TAG && parser.getName().equals("response")) {
                    done = true;
                }
            }

            AppDatabase.getInstance().updatePrivateMessageState(receipt.msgId, AppConstants.MESSAGE_TYPE_SUCCESS);
            MsgHistory msgHistory = AppDatabase.getInstance().getMsgHistoryDao().queryBuilder().where().eq("msgId", receipt.msgId)
                    .queryForFirst();
            MessageStateManager.getInstance();
            MessageStateManager.broadcastMessageState(Message.Type.chat, receipt.msgId, AppConstants.MESSAGE_TYPE_SUCCESS,
                    msgHistory == null ? 0 : msgHistory.getFriendUid());

        } catch (Exception e) {
            // Any failure, in parsing or in the database, is logged and swallowed.
            LogUtils.e(e);
        }
    }
}
