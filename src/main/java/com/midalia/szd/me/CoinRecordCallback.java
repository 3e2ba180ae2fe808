/*
 * Applies one page of InviteFriend's invite records, reading getType from the activity and storing
 * the reply's extra there. InviteLoadMoreListener sets getType to "up" before calling loadRecords.
 * Once the recycler view exists, each reply ends the load-more state, passing false on failure and
 * true when no further page should load.
 */
package com.midalia.szd.me;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.InviteRecordResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Fills the header totals and the invite records; a "down" page replaces the list, any other
 * appends to it.
 */
class CoinRecordCallback implements ResponseCallback<InviteRecordResponse> {
    final InviteFriend activity;

    CoinRecordCallback(InviteFriend activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(InviteRecordResponse response) {
        CommonUtils.hideLoadingDialog();
        // With no recyclerView the reply is dropped, after the dialog is hidden.
        if (activity.recyclerView == null) {
            return;
        }
        if (response == null || !("0000".equals(response.code) || "0001".equals(response.code))) {
            activity.recyclerView.loadMoreFinish(false);
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
            return;
        }
        // The header totals are refreshed on every good page, appended ones included.
        activity.setHeaderStats(response.coinCount, response.totalUserCount, response.userCount);
        if (activity.getType.equals("down")) {
            activity.adapter.clear();
            activity.adapter.notifyDataSetChanged();
        }
        // A null or empty record list leaves extra unchanged and ends loading as if it were the
        // last page; code "0000" with no records passes true.
        boolean empty = response.invitatRecord == null || response.invitatRecord.isEmpty();
        if (!empty) {
            activity.extra = response.extra;
            activity.adapter.addAll(response.invitatRecord);
        }
        // "0001" marks the last page.
        activity.recyclerView.loadMoreFinish(empty || "0001".equals(response.code));
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        if (activity.recyclerView != null) {
            activity.recyclerView.loadMoreFinish(false);
        }
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
