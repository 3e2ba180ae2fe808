/*
 * Handles the answer to a request for the next page of talents in TalentChanceSearchActivity: new
 * rows are appended to talentAdapter's list and the adapter is notified. Every path ends the
 * load-more through loadMoreFinish. A null answer or a network error passes false and shows the
 * network error message.
 */
package com.midalia.szd.common.widget;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.TalentListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Appends the next page of found talents.
 */
class TalentLoadMoreCallback implements ResponseCallback<TalentListResponse> {
    final TalentChanceSearchActivity activity;

    TalentLoadMoreCallback(TalentChanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TalentListResponse response) {
        if (response == null) {
            activity.resultRecyclerView.loadMoreFinish(false);
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        boolean empty = response.list == null || response.list.isEmpty();
        if (!empty) {
            // extra is updated only when rows arrive, so an empty page keeps the previous one.
            activity.requestParams.put("extra", response.extra);
            activity.talentAdapter.getDataList().addAll(response.list);
            activity.talentAdapter.notifyDataSetChanged();
        }
        // Passes true when the page is empty or the code is "0001". For example, 10 rows with code
        // "0000" pass false.
        activity.resultRecyclerView.loadMoreFinish(empty || "0001".equals(response.code));
    }

    @Override
    public void onError(VolleyError error) {
        activity.resultRecyclerView.loadMoreFinish(false);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
