/*
 * Handles the answer to a published-jobs page request for RecruitManagerActivity. It updates the
 * activity's adapter, its extraParam and the list view's load-more state.
 */
package com.midalia.szd.recruit;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.PublishJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * "down" replaces the published jobs, "up" appends the next page. The response's extra is kept for
 * the next page.
 */
class JobListCallback implements ResponseCallback<PublishJobListResponse> {
    final RecruitManagerActivity activity;
    final String getType;

    JobListCallback(RecruitManagerActivity activity, String getType) {
        this.activity = activity;
        this.getType = getType;
    }

    @Override
    public void onSuccess(PublishJobListResponse response) {
        // A null body is treated as a network error. The load-more state is ended, and the adapter
        // and extraParam are left untouched.
        if (response == null) {
            activity.listView.loadmoreFinish();
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        activity.extraParam = response.extra;
        // Any getType other than "down" keeps the current rows, so the new list is appended after
        // them.
        if (getType.equals("down")) {
            activity.adapter.clear();
        }
        if (response.list != null) {
            activity.adapter.addAll(response.list);
        }
        // "0001" marks the last page.
        if ("0001".equals(response.code)) {
            // finishAll is used here instead of loadmoreFinish. Any other code only ends the
            // current load, so another page can still be requested.
            activity.listView.finishAll();
        } else {
            activity.listView.loadmoreFinish();
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.listView.loadmoreFinish();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
