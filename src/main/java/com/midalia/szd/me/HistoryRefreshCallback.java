/*
 * Handles the reply to a HistoryMessage first-page request. A non-empty list replaces the held
 * messages and keeps its extra for the next page, creating and attaching the MessageListAdapter on
 * first use. An empty list swaps the refresh layout for the empty view. The loading dialog is
 * hidden, and the refresh ends as succeeded, or as failed on a null reply or a network error.
 */
package com.midalia.szd.me;

import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.adapter.MessageListAdapter;
import com.midalia.szd.common.model.MessageResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

class HistoryRefreshCallback implements ResponseCallback<MessageResponse> {
    final HistoryMessage history;

    HistoryRefreshCallback(HistoryMessage historyMessage){
        history = historyMessage;
    }

    @Override
    public void onSuccess(MessageResponse result) {
        CommonUtils.hideLoadingDialog();
        if (result != null) {
            if (result.getList() != null && result.getList().size() > 0) {
                history.requestParams.put("extra", result.getExtra());
                if (history.messages == null)
                    history.messages = new ArrayList<>();
                // Clearing first makes a refresh replace the held messages rather than extend
                // them.
                history.messages.clear();
                history.messages.addAll(result.getList());
                if (history.messageAdapter == null) {
                    history.messageAdapter = new MessageListAdapter(history.getContext(), history.messages);
                    history.listView.setAdapter(history.messageAdapter);
                } else
                    history.messageAdapter.notifyDataSetChanged();
            } else {
                // Hides the whole pull-to-refresh area in favour of the empty view, whose publish
                // button is hidden and whose text says there is no history.
                history.refreshLayout.setVisibility(View.GONE);
                history.emptyView.setVisibility(View.VISIBLE);
                TextView tvText = (TextView) history.findViewById(R.id.tv_text);
                history.findViewById(R.id.tv_publish).setVisibility(View.GONE);
                tvText.setText(R.string.no_history_message);
            }
            if (result.getCode().equals("0001")) {//上拉没数据了，可以继续下拉
                history.listView.finishAll();
            }
        } else {
            // A null reply returns early with FAIL, so the SUCCEED call at the end is reached only
            // for a real reply.
            CommonUtils.showMessage(history.getContext(), history.getString(R.string.sys_network_error));
            history.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            return;
        }
        history.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onError(VolleyError e) {
        CommonUtils.hideLoadingDialog();
        history.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        CommonUtils.showError(history.getContext(), history.getString(R.string.sys_network_error));
    }
}
