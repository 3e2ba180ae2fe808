/*
 * Handles pages of the user's favorited posts for MyBestBbsActivity. One class serves both
 * pull-to-refresh and load-more, and getType decides whether the list is cleared and whether the
 * refresh header is closed. Both success and error hide the loading dialog and end the load-more
 * state.
 */
package com.midalia.szd.bbs;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.common.model.BestBbsListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * "down" replaces the favorited posts, "up" appends the next page. The response's extra is kept
 * for the next page.
 */
class BestBbsCallback implements ResponseCallback<BestBbsListResponse> {
    final MyBestBbsActivity activity;
    final String getType;

    BestBbsCallback(MyBestBbsActivity activity, String getType) {
        this.activity = activity;
        this.getType = getType;
    }

    @Override
    public void onSuccess(BestBbsListResponse response) {
        CommonUtils.hideLoadingDialog();
        // Only "down" touches the refresh header. An "up" request leaves it alone.
        boolean refresh = getType.equals("down");
        if (refresh) {
            activity.refreshLayout.refreshFinish(response == null ? PullToRefreshLayout.FAIL : PullToRefreshLayout.SUCCEED);
        }
        if (response == null) {
            // Passing false leaves further pages loadable, so the user can retry.
            activity.recyclerView.loadMoreFinish(false);
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        if (refresh) {
            activity.adapter.getData().clear();
        }
        boolean empty = response.list == null || response.list.isEmpty();
        if (!empty) {
            // extra changes only when items came back, so an empty page keeps the previous value.
            activity.extra = response.extra;
            activity.adapter.getData().addAll(response.list);
        }
        // Example: a non-empty page with code "0001" still adds its items, then further loading
        // stops.
        activity.adapter.notifyDataSetChanged();
        // "0001" marks the last page.
        activity.recyclerView.loadMoreFinish(empty || "0001".equals(response.code));
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        if (getType.equals("down")) {
            activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        }
        activity.recyclerView.loadMoreFinish(false);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
