/*
 * Handles each page of FocusTopic's followed topics, appending to the shared topics list that the
 * adapter displays. The extra cursor is written into the activity's requestParams, so the next
 * request continues from this page. The loading dialog and load-more state are ended first on both
 * success and error.
 */
package com.midalia.szd.bbs;

import android.view.View;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.adapter.TopicAdapter;
import com.midalia.szd.common.model.TopicListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * First page and later pages of the followed topics: appended to topics. The response's extra is
 * kept for the next page.
 */
class FavoriteTopicsCallback implements ResponseCallback<TopicListResponse> {
    final FocusTopic activity;

    FavoriteTopicsCallback(FocusTopic activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TopicListResponse response) {
        CommonUtils.hideLoadingDialog();
        // Ended before anything else, on success here and on failure in onError, so the list can
        // ask for a page again.
        activity.listView.loadmoreFinish();
        if (response == null) {
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        if (response.list != null && !response.list.isEmpty()) {
            // The cursor moves only when the page has rows. An empty page keeps the old extra, so
            // a later request repeats the same position.
            activity.requestParams.put("extra", response.extra);
            activity.topics.addAll(response.list);
        }
        // The adapter is created on the first reply over the same list object. Later addAll calls
        // then only need notifyDataSetChanged.
        if (activity.adapter == null) {
            activity.adapter = new TopicAdapter(activity, activity.topics);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // Recomputed after every page. For example, zero topics after an empty first page shows
        // the empty view.
        activity.emptyView.setVisibility(activity.topics.isEmpty() ? View.VISIBLE : View.GONE);
        // "0001" marks the last page.
        if ("0001".equals(response.code)) {
            activity.listView.finishAll();
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        activity.listView.loadmoreFinish();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
