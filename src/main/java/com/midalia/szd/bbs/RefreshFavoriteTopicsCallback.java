/*
 * Handles FocusTopic's pull-to-refresh reply. It ends the refresh as FAIL or SUCCEED and replaces
 * the shared topics list with the first page. It also resets the cursor and the load-more footer,
 * so paging starts over. The adapter is created over the same list on first use, or else notified.
 */
package com.midalia.szd.bbs;

import android.view.View;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.TopicAdapter;
import com.midalia.szd.common.model.TopicListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A refresh replaces the followed topics with the first page.
 */
class RefreshFavoriteTopicsCallback implements ResponseCallback<TopicListResponse> {
    final FocusTopic activity;

    RefreshFavoriteTopicsCallback(FocusTopic activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TopicListResponse response) {
        if (response == null) {
            // A null reply ends the refresh as FAIL. The list is left unchanged, so a failed
            // refresh keeps the rows already shown.
            activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Cleared only after a non-null reply, so old rows are dropped only when new data has
        // arrived.
        activity.topics.clear();
        // Unlike load-more, an empty but non-null list still sets extra to the reply's value,
        // restarting the cursor.
        if (response.list != null) {
            activity.requestParams.put("extra", response.extra);
            activity.topics.addAll(response.list);
        }
        if (activity.adapter == null) {
            activity.adapter = new TopicAdapter(activity, activity.topics);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // Recomputed after the replace. A refresh that returns no topics shows the empty view, and
        // one that returns any topics hides it.
        activity.emptyView.setVisibility(activity.topics.isEmpty() ? View.VISIBLE : View.GONE);
        // A "0001" code marks this first page as the last one. Otherwise the footer goes back to
        // INIT, so a list finished by earlier paging can load more again.
        if ("0001".equals(response.code)) {
            activity.listView.finishAll();
        } else {
            activity.listView.changeState(PullableListView.INIT);
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
