/*
 * Handles the reply to a next-page request of the job search. It appends results to the shared job
 * list and calls `loadMoreFinish`, passing true for an empty page or reply code `"0001"` and false
 * otherwise, including both failure paths.
 */
package com.midalia.szd.common.widget;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Appends the next page of found jobs.
 */
class JobLoadMoreCallback implements ResponseCallback<ChanceJobListResponse> {
    final TalentChanceSearchActivity activity;

    JobLoadMoreCallback(TalentChanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        // A null reply is treated like a network error.
        if (response == null) {
            activity.resultRecyclerView.loadMoreFinish(false);
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        boolean empty = response.getList() == null || response.getList().isEmpty();
        if (!empty) {
            // The reply's extra value is stored in the shared request params used for the next
            // request, and only when the page has items.
            activity.requestParams.put("extra", response.getExtra());
            activity.jobList.addAll(response.getList());
            activity.jobListAdapter.notifyDataSetChanged();
        }
        // An empty or missing list passes true even when the code is not `"0001"`.
        activity.resultRecyclerView.loadMoreFinish(empty || "0001".equals(response.getCode()));
    }

    @Override
    public void onError(VolleyError error) {
        activity.resultRecyclerView.loadMoreFinish(false);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
