/*
 * Handles replies to JobListFragment's next-page request by appending rows and advancing the
 * cursor.
 */
package com.midalia.szd.other;

import com.android.volley.VolleyError;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.net.ResponseCallback;

import java.util.List;

class NextPageJobCallback implements ResponseCallback<ChanceJobListResponse>{

    final JobListFragment fragment;

    NextPageJobCallback(JobListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        fragment.extra = response.getExtra();
        List<JobInfo> list = response.getList();
        // An empty page adds nothing, but the cursor above still advances.
        if (list != null && !list.isEmpty()) {
            fragment.jobs.addAll(list);
            fragment.adapter.notifyDataSetChanged();
        }
        // Called on both success and error so that the list's load-more state always ends; only a
        // "0001" code also calls finishAll.
        fragment.listView.loadmoreFinish();

        if(response.getCode().equals("0001")){
            fragment.listView.finishAll();
        }
    }

    @Override
    public void onError(VolleyError e) {
        fragment.listView.loadmoreFinish();
    }
}
