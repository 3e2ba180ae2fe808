/*
 * Handles the answer to the first page of a job search for TalentChanceSearchActivity. Both
 * outcomes close the loading dialog and end the pull-to-refresh, and a null answer or a network
 * error shows the network error message. A good answer reveals the results area and filters,
 * refills the shared jobList, and then either shows the empty state or stores the paging extra and
 * turns on refresh and load-more.
 */
package com.midalia.szd.common.widget;

import android.view.View;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobRecyclerAdapter;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * First page of a job search: shows the results area with the filters and replaces jobList, or
 * shows the empty state when nothing matched.
 */
class JobSearchCallback implements ResponseCallback<ChanceJobListResponse> {
    final TalentChanceSearchActivity activity;

    JobSearchCallback(TalentChanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        CommonUtils.hideLoadingDialog();
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (response == null) {
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        activity.contentView.setVisibility(View.VISIBLE);
        activity.paramsLayout.setVisibility(View.VISIBLE);
        activity.paramsDivider.setVisibility(View.VISIBLE);
        // jobList is emptied and refilled in place; the adapter is created over it only on the
        // first answer and is only notified after that.
        activity.jobList.clear();
        if (response.getList() != null) {
            activity.jobList.addAll(response.getList());
        }
        if (activity.jobListAdapter == null) {
            activity.jobListAdapter = new JobRecyclerAdapter(activity, activity.jobList);
            activity.resultRecyclerView.setAdapter(activity.jobListAdapter);
        } else {
            activity.jobListAdapter.notifyDataSetChanged();
        }
        // With no matches this returns early, so the earlier extra stays in requestParams and
        // refresh is not turned on.
        if (activity.jobList.isEmpty()) {
            activity.showEmptyState();
            return;
        }
        // Replaces any extra stored by an earlier page or search.
        activity.requestParams.put("extra", response.getExtra());
        activity.refreshLayout.setCanRefresh(true);
        // "0001" marks the last page.
        activity.resultRecyclerView.loadMoreFinish("0001".equals(response.getCode()));
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
