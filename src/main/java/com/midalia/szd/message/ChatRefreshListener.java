/*
 * Handles pull-to-refresh on the chat screen by paging older history from the database onto the
 * front of chat.msgHistoryList. chat.oldestMsgId is the paging cursor, and hasMoreHistory turns
 * false once a page comes back empty. After that, later pulls skip the query and only show the
 * all-loaded notice.
 */
package com.midalia.szd.message;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgHistory;

import java.util.List;

/**
 * 聊天页面刷新监听器
 */
class ChatRefreshListener implements PullToRefreshLayout.OnRefreshListener {

    final Chat chat;

    ChatRefreshListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        chat.prependedCount = 0;
        // Index of the last item before any prepending, or 0 when the list is null.
        int position = chat.msgHistoryList == null ? 0 : chat.msgHistoryList.size() - 1;
        if (null != chat.msgHistoryList && chat.oldestMsgId > 0 && chat.hasMoreHistory) {
            List<MsgHistory> temp = AppDatabase.getInstance().pagingMsgHistory(Chat.friendUid, chat.oldestMsgId);
            if (null != temp && temp.size() > 0) {
                chat.prependedCount = temp.size();
                // The first row becomes the new cursor, so the page is taken as ordered oldest
                // first.
                chat.oldestMsgId = temp.get(0).getId();
                chat.msgHistoryList.addAll(0, temp);
            } else {
                chat.hasMoreHistory = false;
            }
        }

        if (chat.hasMoreHistory) {
            chat.msgAdapter.notifyDataSetChanged();
            chat.msgListView.setSelection(position - 1);
        } else {
            CommonUtils.showMessage(chat, "聊天记录已全部加载完");
        }

        // Runs on every path and overrides the earlier selection. For example, a page of 20 leaves
        // index 20, the first previously shown message, at the top; with nothing added it is 0.
        chat.msgListView.setSelection(chat.prependedCount);
        chat.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
}
