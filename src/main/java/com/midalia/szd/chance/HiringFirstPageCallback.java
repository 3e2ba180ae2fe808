/*
 * Handles a first-page reply for the hiring job list, and hides the loading dialog in every case.
 * A null reply or a network error marks the refresh as FAIL and shows an error. Any other reply is
 * marked SUCCEED and either fills jobList or swaps to the empty view. Its code then decides
 * whether load-more stays available.
 */
package com.midalia.szd.chance;

import android.view.View;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobListAdapter;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * First page of the user's hiring jobs: replaces jobList, or swaps to the empty view when no jobs
 * came back.
 */
class HiringFirstPageCallback implements ResponseCallback<ChanceJobListResponse> {
    final HiringJobsList activity;

    HiringFirstPageCallback(HiringJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response == null) {
            activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (response.getList() != null && !response.getList().isEmpty()) {
            // Both views are reset here, because an earlier empty reply may have hidden the list.
            activity.refreshLayout.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
            // Kept so that the next page request continues after this page.
            activity.requestParams.put("extra", response.getExtra());
            activity.jobList.clear();
            activity.jobList.addAll(response.getList());
            // The adapter is created once and bound to jobList, so later replies only notify it.
            if (activity.jobsAdapter == null) {
                activity.jobsAdapter = new JobListAdapter(activity, activity.jobList);
                activity.jobListView.setAdapter(activity.jobsAdapter);
            } else {
                activity.jobsAdapter.notifyDataSetChanged();
            }
        } else {
            // jobList keeps its earlier items in this branch; only the views are swapped.
            activity.refreshLayout.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        // "0001" marks the last page.
        if ("0001".equals(response.getCode())) {
            // finishAll closes paging when this page is the last one.
            activity.jobListView.finishAll();
        } else {
            // Putting the list back to INIT lets load-more run again after a refresh that had
            // reached the end.
            activity.jobListView.changeState(PullableListView.INIT);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
