/*
 * Handles the search reply for one keyword that was captured when the request was made. The
 * loading dialog is hidden first in every case. A reply is then dropped if the input no longer
 * matches, and it is shown as an error unless its code is "0000" or "0001".
 */
package com.midalia.szd.bbs;

import android.view.View;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.adapter.TopicAdapter;
import com.midalia.szd.common.model.Topic;
import com.midalia.szd.common.model.TopicListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

/**
 * Shows the topics found for the keyword in place of the history, or the empty view. A result for
 * a keyword that is no longer typed is dropped.
 */
class TopicSearchCallback implements ResponseCallback<TopicListResponse> {
    final TopicSearch activity;
    /**
     * The text that was searched for, compared against the input when the reply arrives.
     */
    final String keyword;

    TopicSearchCallback(TopicSearch activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(TopicListResponse response) {
        CommonUtils.hideLoadingDialog();
        // Example: searching "ab" and then typing "abc" discards the "ab" reply, even when it
        // succeeded.
        if (!keyword.equals(activity.keywordInput.getText().toString())) {
            return;
        }
        // Both "0000" and "0001" count as results here, so a last-page reply is still shown.
        if (response == null || !("0000".equals(response.code) || "0001".equals(response.code))) {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
            return;
        }
        // A null list is treated as no results, so the empty view is shown.
        ArrayList<Topic> topics = response.list == null ? new ArrayList<Topic>() : response.list;
        // A new adapter is built for each reply instead of updating the old one.
        activity.resultAdapter = new TopicAdapter(activity, topics);
        activity.resultListView.setAdapter(activity.resultAdapter);
        // The history list is hidden once any result arrives, whether it is empty or not.
        activity.historyListView.setVisibility(View.GONE);
        activity.resultListView.setVisibility(topics.isEmpty() ? View.GONE : View.VISIBLE);
        activity.emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
