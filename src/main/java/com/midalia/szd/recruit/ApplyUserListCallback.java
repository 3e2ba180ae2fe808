/*
 * Loads one page of applicants into one tab's list and adapter on ApplyUserManagerActivity. The
 * adapter is attached on the first answer, and the tab's paging extra and the refusal tip are
 * stored on the activity. After that, load-more is either ended or, on the last page, closed.
 */
package com.midalia.szd.recruit;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.common.model.ApplyUserListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Fills one tab's applicants; "down" replaces its rows, "up" appends. The response's extra is kept
 * for the tab's next page and its rejectDesc as the tip of refused applicants.
 */
class ApplyUserListCallback implements ResponseCallback<ApplyUserListResponse> {
    final ApplyUserManagerActivity activity;
    /**
     * The list and adapter belong to the tab at tabIndex.
     */
    final PullableListView listView;
    final ApplyUserManagerActivity.ApplyUserAdapter adapter;
    final int tabIndex;
    final String getType;

    ApplyUserListCallback(ApplyUserManagerActivity activity, PullableListView listView,
                          ApplyUserManagerActivity.ApplyUserAdapter adapter, int tabIndex, String getType) {
        this.activity = activity;
        this.listView = listView;
        this.adapter = adapter;
        this.tabIndex = tabIndex;
        this.getType = getType;
    }

    @Override
    public void onSuccess(ApplyUserListResponse response) {
        CommonUtils.hideLoadingDialog();
        // Attached on the first answer, even a null one, so the list is never left without an
        // adapter.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        if (response == null) {
            listView.loadmoreFinish();
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        // Stored per tab so each tab pages from its own extra; a later answer for the same tab
        // overwrites it.
        activity.tabExtras.put(tabIndex, response.extra);
        // A single field for all tabs, so the latest answer from any tab wins.
        activity.rejectDesc = response.rejectDesc;
        // equals is called on getType, so it must not be null.
        if (getType.equals("down")) {
            adapter.clear();
        }
        if (response.list != null) {
            adapter.addAll(response.list);
        }
        // "0001" marks the last page.
        if ("0001".equals(response.code)) {
            listView.finishAll();
        } else {
            // Unlike the last-page case, this keeps load-more available for the next page.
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
