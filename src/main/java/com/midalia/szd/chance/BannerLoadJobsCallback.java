/*
 * Handles a first-page or refresh reply for the banner job list. The loading dialog and the
 * refresh indicator are stopped first. A null reply shows a network error, an empty one clears
 * jobList and shows the empty state, and otherwise jobList and the paging extra are replaced.
 */
package com.midalia.szd.chance;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobRecyclerAdapter;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * First page (and pull-to-refresh) of the banner's jobs: replaces jobList, or shows the empty
 * state when nothing came back.
 */
class BannerLoadJobsCallback implements ResponseCallback<ChanceJobListResponse> {
    final BannerJobsList activity;

    BannerLoadJobsCallback(BannerJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        CommonUtils.hideLoadingDialog();
        // The refresh is marked SUCCEED even for a null or empty reply, because the request itself
        // completed.
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (response == null) {
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        if (response.getList() == null || response.getList().isEmpty()) {
            // The list is cleared so that jobs from an earlier refresh do not stay on screen
            // behind the empty state.
            activity.jobList.clear();
            // The adapter does not exist yet when the very first page comes back empty.
            if (activity.jobsAdapter != null) {
                activity.jobsAdapter.notifyDataSetChanged();
            }
            activity.showEmptyState();
            return;
        }
        // The reply's extra is kept so that the next load-more request asks for the page after
        // this one.
        activity.requestParams.put("extra", response.getExtra());
        activity.jobList.clear();
        activity.jobList.addAll(response.getList());
        if (activity.jobsAdapter == null) {
            // The adapter is created on the first non-empty page and shares jobList, so later
            // replies only need notifyDataSetChanged.
            activity.jobsAdapter = new JobRecyclerAdapter(activity, activity.jobList);
            activity.recyclerView.setAdapter(activity.jobsAdapter);
        } else {
            activity.jobsAdapter.notifyDataSetChanged();
        }
        // "0001" marks the last page.
        activity.recyclerView.loadMoreFinish("0001".equals(response.getCode()));
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        // FAIL makes the layout show the pull as failed, while jobList keeps what it had.
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
