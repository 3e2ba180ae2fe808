/*
 * Tracks the delivery state of XMPP messages through static state. Ids of received messages are
 * queued as receipts in per-type lists and sent in batches. flushReceipts sends at once when more
 * than 3000 ms have passed since the last send or either list holds 100 ids; otherwise it
 * schedules a ReceiptFlushTask on a shared Timer. Sent messages get a delayed
 * MessageStateUpdateTask on the main looper that marks them failed, and broadcastMessageState
 * reports state changes as local broadcasts.
 */
package com.midalia.szd.xmpp;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.service.XmppService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.packet.Message;

public class MessageStateManager {

    private static MessageStateManager instance;

    /**
     * Starts at class load, so a first receipt arriving within 3000 ms of that is delayed rather
     * than sent.
     */
    private static long lastFlushTime = System.currentTimeMillis();
    private static ArrayList<String> chatReceiptIds = new ArrayList<>();
    private static ArrayList<String> groupReceiptIds = new ArrayList<>();
    private static int receiptDelayMs = 3000;
    private static Timer timer = new Timer();
    private static TimerTask pendingFlushTask = null;
    private static TimerTask pendingGroupFlushTask = null;

    public static MessageStateManager getInstance() {
        if (instance == null) {
            instance = new MessageStateManager();
        }
        return instance;
    }

    public static void addMessageStateListener(Message.Type type, String msgId, int friendUid) {
        Handler handler = new Handler(SzdApplication.getAppContext().getMainLooper());
        // The delay is AppConfig.MESSAGE_RECEIPT_TIMEOUT seconds; a receipt IQ arriving before
        // then marks the row successful through MessageReceiptProvider.
        handler.postDelayed(new MessageStateUpdateTask(type, msgId, friendUid), AppConfig.MESSAGE_RECEIPT_TIMEOUT * 1000);
    }

    /**
     * This method and flushReceipts are synchronized on the class, so callers and the Timer thread
     * take turns on the lists and the pending tasks.
     */
    public static synchronized void sendMessageReceipt(Message.Type type, String chatId) {
        if (type == Message.Type.chat) {
            chatReceiptIds.add(chatId);
        } else {
            groupReceiptIds.add(chatId);
        }
        flushReceipts(type);
    }

    static synchronized void flushReceipts(Message.Type type) {
        // Example: with the last send 1000 ms ago and 5 chat ids queued, both tests fail, so a
        // task is scheduled; when it runs 3000 ms later, 4000 ms have passed and the 5 ids go out
        // together. Only the list of the given type is sent and cleared.
        if ((System.currentTimeMillis() - lastFlushTime > receiptDelayMs || chatReceiptIds.size() >= 100 || groupReceiptIds
                .size() >= 100) && (chatReceiptIds.size() > 0 || groupReceiptIds.size() > 0)) {
            lastFlushTime = System.currentTimeMillis();
            if (type == Message.Type.chat)  {
                XmppService.sendMessageReceipt(type, CommonUtils.arrayToString(chatReceiptIds));
                chatReceiptIds.clear();
            } else {
                XmppService.sendMessageReceipt(type, CommonUtils.arrayToString(groupReceiptIds));
                groupReceiptIds.clear();
            }
        } else {
            // Each call that does not send cancels the pending task of the same type and schedules a
            // new one, so a steady stream keeps pushing the timer back 3000 ms.
            TimerTask task = new ReceiptFlushTask(type);
            if (type == Message.Type.chat) {
                if (pendingFlushTask != null)
                    pendingFlushTask.cancel();
                pendingFlushTask = task;
            } else {
                if (pendingGroupFlushTask != null)
                    pendingGroupFlushTask.cancel();
                pendingGroupFlushTask = task;
            }
            timer.schedule(task, receiptDelayMs);
        }
    }

    /**
     * Receivers tell private from group updates by the action; friendUid may be 0 when
     * MessageReceiptProvider finds no history row.
     */
    public static void broadcastMessageState(Message.Type type, String msgId, int state, int friendUid) {
        Intent intent = new Intent();
        intent.putExtra("friendUid", friendUid);
        intent.putExtra("msgId", msgId);
        intent.putExtra("state", state);
        if (type == Message.Type.chat) {
            intent.setAction("com.midalia.action.private_message_status_update");
        } else {
            intent.setAction("com.midalia.action.group_message_status_update");
        }
        LocalBroadcastManager.getInstance(SzdApplication.getAppContext())
                .sendBroadcast(intent);
    }
}
