/*
 * Handles the applied-jobs reply for one request and remembers whether it was a "down" or an "up"
 * load. On success it stores the server's extra, merges the rows and ends both indicators; on
 * error it ends them as failed.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.common.model.ApplyJobResponse;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

class ApplyJobRequestCallback implements ResponseCallback<ApplyJobResponse> {
    final ApplyJobFragment fragment;
    final String requestType;

    ApplyJobRequestCallback(ApplyJobFragment applyJobFragment, String requestType) {
        this.fragment = applyJobFragment;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(ApplyJobResponse response) {
        fragment.extra = response.extra;
        // A missing or empty list leaves the current rows as they are, even on a "down" refresh;
        // otherwise "down" replaces the rows and "up" appends to them.
        if (response.list != null && !response.list.isEmpty()) {
            if (requestType.equals("down")) {
                fragment.adapter.clear();
            }
            fragment.adapter.addAll(response.list);
        }
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Code "0001" calls finishAll on the list; any other code only ends the current load-more.
        if (response.code.equals("0001")) {
            fragment.listView.finishAll();
        } else {
            fragment.listView.loadmoreFinish();
        }
    }

    @Override
    public void onError(VolleyError error) {
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        fragment.listView.loadmoreFinish();
    }
}
