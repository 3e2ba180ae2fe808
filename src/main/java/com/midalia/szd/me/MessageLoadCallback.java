/*
 * Applies a reply of messages to the message center. A non-empty list replaces the shown messages,
 * stores the reply's extra value in the shared params for the next request, and is passed to
 * clearMessages; an empty list swaps the list for the empty view. Code "0001" calls finishAll on
 * the list. A null reply or a network error ends the refresh as failed; any other reply ends it as
 * succeeded.
 */
package com.midalia.szd.me;

import android.view.View;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.adapter.MessageListAdapter;
import com.midalia.szd.common.model.MessageResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

class MessageLoadCallback implements ResponseCallback<MessageResponse> {
    final MessageCenter messageCenter;

    MessageLoadCallback(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void onSuccess(MessageResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response != null) {
            // An empty reply hides the list even if earlier messages were on screen.
            if (response.getList() != null && response.getList().size() > 0) {
                messageCenter.refreshLayout.setVisibility(View.VISIBLE);
                messageCenter.emptyView.setVisibility(View.GONE);
                // extra goes into the same params that LoadMoreListener fills with getType "up",
                // so the next request carries both values.
                messageCenter.params.put("extra", response.getExtra());
                if ( messageCenter.messages == null)
                    messageCenter.messages = new ArrayList<MessageResponse.Message>();
                // Clearing before adding means each reply replaces the list rather than extending
                // it, e.g. 20 shown messages followed by a reply of 10 leave 10 shown.
                messageCenter.messages.clear();
                messageCenter.messages.addAll(response.getList());
                // The adapter is built once on the first non-empty reply with the messages list
                // itself, so later replies only refill that list and notify.
                if (messageCenter.adapter == null) {
                    messageCenter.adapter = new MessageListAdapter(messageCenter.getContext(), messageCenter.messages);
                    messageCenter.listView.setAdapter(messageCenter.adapter);
                } else {
                    messageCenter.adapter.notifyDataSetChanged();
                }
                messageCenter.clearMessages(response.getList());
            } else {
                messageCenter.refreshLayout.setVisibility(View.GONE);
                messageCenter.emptyView.setVisibility(View.VISIBLE);
            }

            // This check runs for empty and non-empty lists alike.
            if (response.getCode().equals("0001"))
                messageCenter.listView.finishAll();

        } else {
            // A null reply ends the refresh as failed and returns early, so the SUCCEED call below
            // is not sent as well.
            CommonUtils.showMessage(messageCenter.getContext(), messageCenter.getString(R.string.sys_network_error));
            messageCenter.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            return;
        }

        // Runs after every non-null reply, so a successful load ends the refresh with SUCCEED.
        messageCenter.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        // Errors end the refresh with FAIL, while success uses SUCCEED.
        messageCenter.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        CommonUtils.showError(messageCenter.getContext(), messageCenter.getString(R.string.sys_network_error));
    }
}
