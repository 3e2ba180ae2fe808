/*
 * Handles the reply to a jobs-list request for a JobsList screen. Each outcome first hides the
 * loading dialog. A non-empty list goes into a vertical RecyclerView; an empty or null reply, or a
 * network failure, shows an error instead.
 */
package com.midalia.szd.chance;

import android.support.v7.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobRecyclerAdapter;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

class JobsListCallback implements ResponseCallback<ChanceJobListResponse> {
    final JobsList activity;

    JobsListCallback(JobsList jobs) {
        this.activity = jobs;
    }

    @Override
    public void onSuccess(ChanceJobListResponse body) {
        CommonUtils.hideLoadingDialog();
        // A null body, a null list and an empty list all take the error branch.
        if (body != null && body.getList() != null && !body.getList().isEmpty()) {
            JobRecyclerAdapter adapter = new JobRecyclerAdapter(activity, body.getList());
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            activity.recyclerView.setLayoutManager(layoutManager);
            activity.recyclerView.setAdapter(adapter);
        } else {
            // The server's message is shown when there is a body; otherwise the network error
            // string is shown.
            CommonUtils.showError(activity, body != null ? body.getMsg() : activity.getString(R.string.sys_network_error));
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }

}
