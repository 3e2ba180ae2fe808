/*
 * Handles the reply to a HistoryMessage next-page request. It always ends the list's load-more
 * state, appends any returned messages, stores the reply's extra in the shared requestParams for
 * the following page, and shows a network error for a null reply or a failure.
 */
package com.midalia.szd.me;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.MessageResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

class HistoryLoadMoreCallback implements ResponseCallback<MessageResponse> {
    final HistoryMessage history;

    HistoryLoadMoreCallback(HistoryMessage historyMessage){
        history = historyMessage;
    }

    @Override
    public void onSuccess(MessageResponse result) {
        history.listView.loadmoreFinish();
        if (result != null) {
            if (result.getList() != null && !result.getList().isEmpty()) {
                // Because extra is saved only when items arrive, an empty page keeps the previous
                // extra, and the next pull sends the same value again.
                history.requestParams.put("extra", result.getExtra());
                if (history.messages == null)
                    history.messages = new ArrayList<>();
                history.messages.addAll(result.getList());
                history.messageAdapter.notifyDataSetChanged();
            }
            if (result.getCode().equals("0001")) {//上拉没数据了，可以继续下拉
                history.listView.finishAll();
            }
        } else {
            CommonUtils.showError(history.getContext(), history.getString(R.string.sys_network_error));
        }
    }

    @Override
    public void onError(VolleyError e) {
        history.listView.loadmoreFinish();
        CommonUtils.showError(history.getContext(), history.getString(R.string.sys_network_error));
    }
}
