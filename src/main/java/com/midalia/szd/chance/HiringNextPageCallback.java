/*
 * Handles a next-page reply for the hiring jobs. A non-empty page advances the extra marker and is
 * appended to jobList, and the code "0001" closes paging.
 */
package com.midalia.szd.chance;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Appends the next page of the user's hiring jobs.
 */
class HiringNextPageCallback implements ResponseCallback<ChanceJobListResponse> {
    final HiringJobsList activity;

    HiringNextPageCallback(HiringJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        // loadmoreFinish is called first, so the loading state ends whether the reply is usable or
        // not.
        activity.jobListView.loadmoreFinish();
        if (response == null) {
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        // For an empty page, jobList and extra stay unchanged.
        if (response.getList() != null && !response.getList().isEmpty()) {
            activity.requestParams.put("extra", response.getExtra());
            activity.jobList.addAll(response.getList());
            activity.jobsAdapter.notifyDataSetChanged();
        }
        // Only "0001" ends paging here; unlike the banner list, an empty page with any other code
        // leaves load-more open.
        if ("0001".equals(response.getCode())) {
            activity.jobListView.finishAll();
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.jobListView.loadmoreFinish();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
