/*
 * Feeds pages of jobs into SelectJob's pull-to-refresh list. Each answer first ends the matching
 * gesture: the refresh for "down", load-more otherwise. It then keeps the extra filter for the
 * next request and rebuilds or extends the adapter. Further loading stops when the server signals
 * the last page.
 */
package com.midalia.szd.message;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobListAdapter;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

/**
 * getType "down" replaces the listed jobs, "up" appends the next page. The response's extra is
 * kept as the filter of the next page.
 */
class JobListCallback implements ResponseCallback<ChanceJobListResponse> {
    final SelectJob activity;
    /**
     * Only "down" is a refresh; any other value is handled as a load-more.
     */
    final String getType;

    JobListCallback(SelectJob activity, String getType) {
        this.activity = activity;
        this.getType = getType;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        CommonUtils.hideLoadingDialog();
        boolean refresh = "down".equals(getType);
        if (refresh) {
            // A null response ends the refresh with 1 and a non-null one with 0; onError passes
            // PullToRefreshLayout.FAIL instead.
            activity.refreshLayout.refreshFinish(response == null ? 1 : 0);
        } else {
            activity.listView.loadmoreFinish();
        }
        if (response == null) {
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        if (response.getList() != null && !response.getList().isEmpty()) {
            // Only a non-empty page replaces the filter, so an empty last page keeps the previous
            // one.
            activity.extraFilter = response.getExtra();
        }
        // A load-more with no adapter yet is handled like a refresh, so the first page always
        // creates the adapter.
        if (refresh || activity.adapter == null) {
            // A new list is built rather than keeping the response's list; a null list gives an
            // empty adapter.
            ArrayList<JobInfo> jobs = new ArrayList<>();
            if (response.getList() != null) {
                jobs.addAll(response.getList());
            }
            activity.adapter = new JobListAdapter(activity, jobs);
            activity.listView.setAdapter(activity.adapter);
        } else if (response.getList() != null) {
            // Appends to the adapter's own data and then notifies; a null list adds nothing.
            activity.adapter.getData().addAll(response.getList());
            activity.adapter.notifyDataSetChanged();
        }
        // "0001" marks the last page.
        if ("0001".equals(response.getCode())) {
            activity.listView.finishAll();
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        if ("down".equals(getType)) {
            activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            activity.listView.loadmoreFinish();
        }
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
