/*
 * Applies one page of ApplyJobManagerActivity's application list to one tab's PullableListView.
 * Each instance carries the tab index (which), that tab's adapter and the request's getType, so
 * one callback per request decides between clearing and appending. Every path ends the pull-up
 * loading state, with finishAll on the last page and loadmoreFinish otherwise.
 */
package com.midalia.szd.job;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.common.model.ApplyJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Fills one tab's list; "down" replaces its rows, "up" appends. The response's extra is kept for
 * the tab's next page.
 */
class ListLoadCallback implements ResponseCallback<ApplyJobListResponse> {
    final ApplyJobManagerActivity activity;
    final PullableListView listView;
    final ApplyJobManagerActivity.ApplyJobAdapter adapter;
    final String getType;
    final int which;

    ListLoadCallback(ApplyJobManagerActivity activity, PullableListView listView,
                     ApplyJobManagerActivity.ApplyJobAdapter adapter, String getType, int which) {
        this.activity = activity;
        this.listView = listView;
        this.adapter = adapter;
        this.getType = getType;
        this.which = which;
    }

    @Override
    public void onSuccess(ApplyJobListResponse response) {
        CommonUtils.hideLoadingDialog();
        // The adapter is attached on the first reply of any kind, so even a failed first load
        // leaves the list with its adapter.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        if (response == null) {
            listView.loadmoreFinish();
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        // Any code but "0000" or "0001" is a failure: its message is shown and the rows stay.
        if (!"0000".equals(response.code) && !"0001".equals(response.code)) {
            listView.loadmoreFinish();
            CommonUtils.showError(activity, response.msg);
            return;
        }
        activity.tabExtras.put(which, response.extra);
        // rejectDesc is activity-wide, so it holds the value from whichever tab loaded last.
        activity.rejectDesc = response.rejectDesc;
        if (getType.equals("down")) {
            adapter.clear();
        }
        // A null list still counts as a good page; with "down" and a null list the tab ends up
        // empty.
        if (response.list != null) {
            adapter.addAll(response.list);
        }
        // "0001" marks the last page.
        if ("0001".equals(response.code)) {
            listView.finishAll();
        } else {
            listView.loadmoreFinish();
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        listView.loadmoreFinish();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
