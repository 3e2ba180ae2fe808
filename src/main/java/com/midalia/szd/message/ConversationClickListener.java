/*
 * Opens the Chat activity for a tapped conversation, passing its friend uid, nickname, unread
 * count and last message type as intent extras.
 */
package com.midalia.szd.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.db.model.MsgList;

/**
 * 会话被点击监听器
 */
class ConversationClickListener implements AdapterView.OnItemClickListener {

    final MessageFragment fragment;

    ConversationClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as an index into fragment.msgList, so the list and the
        // adapter rows must share one order.
        MsgList temp = fragment.msgList.get(position);
        int friendUid = temp.getFriendUid();
        String nickname = temp.getNickname();
        int unread = temp.getUnread();
        int msgType = temp.getLastMsgType();
        Intent intent = new Intent(fragment.getActivity(), Chat.class);
        intent.putExtra("friendUid", friendUid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("unread", unread);
        intent.putExtra("msgType", msgType);
        fragment.startActivity(intent);
    }
}
