/*
 * Handles a load-more reply for the banner jobs. A non-empty page advances the extra marker and is
 * appended to jobList. The loader is then told whether paging has ended.
 */
package com.midalia.szd.chance;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Appends the next page of the banner's jobs.
 */
class BannerLoadMoreJobsCallback implements ResponseCallback<ChanceJobListResponse> {
    final BannerJobsList activity;

    BannerLoadMoreJobsCallback(BannerJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        if (response == null) {
            // Passing false keeps load-more open, so the user can try again after a null reply or
            // an error.
            activity.recyclerView.loadMoreFinish(false);
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        boolean empty = response.getList() == null || response.getList().isEmpty();
        if (!empty) {
            activity.requestParams.put("extra", response.getExtra());
            activity.jobList.addAll(response.getList());
            activity.jobsAdapter.notifyDataSetChanged();
        }
        // Either an empty page or the code "0001" ends paging; for example, 10 jobs with "0000"
        // keep it open.
        activity.recyclerView.loadMoreFinish(empty || "0001".equals(response.getCode()));
    }

    @Override
    public void onError(VolleyError error) {
        activity.recyclerView.loadMoreFinish(false);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
