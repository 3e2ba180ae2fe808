/*
 * Deletes one conversation after the user picks the dialog item. It removes the MsgList row and
 * the MsgHistory rows for the same myUid and friendUid pair, then drops the entry from the
 * fragment's in-memory list and refreshes the adapter. Finally it broadcasts an unread refresh and
 * cancels a notification by a fixed id. Any exception is printed and swallowed, so the steps after
 * the failing one are skipped.
 */
package com.midalia.szd.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgList;

/**
 * 删除聊天会话监听器
 */
class DeleteConversationListener implements DialogInterface.OnClickListener {

    final MessageFragment fragment;
    /**
     * Captured when the dialog is built; which is not checked because the dialog offers a single
     * item.
     */
    final MsgList temp;

    DeleteConversationListener(MessageFragment fragment, MsgList temp) {
        this.fragment = fragment;
        this.temp = temp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AppDatabase db = AppDatabase.getInstance();
            int deletedConversations = db.getMsgListDao().delete(temp);
            // Matches both uids, so only this pair's history is removed.
            int deletedMessages = db.getMsgHistoryDao().executeRawNoArgs("delete from MsgHistory" +
                    " where myUid=\"" + temp.getMyUid() + "\" and " +
                    "friendUid=\"" + temp.getFriendUid() + "\"");

            Log.d("-->", "删除消息：" + temp.getNickname() + ", 会话：" + deletedConversations + ", 消息：" + deletedMessages);
            // temp came from msgList itself, so remove finds that same element.
            fragment.msgList.remove(temp);
            fragment.adapter.notifyDataSetChanged();
            // 广播刷新未读消息
            LocalBroadcastManager.getInstance(SzdApplication.getAppContext())
                        .sendBroadcast(new Intent("com.midalia.action.message.unread.refresh"));
            NotificationManager nm = (NotificationManager) SzdApplication.getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(7303);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
