/*
 * Receives the reply to a favorite toggle on BestBbsDetailActivity. It keeps three copies of the
 * state in step: the activity's favoriteStatus, the post's own favoriteStatus, and the button
 * icon. A local broadcast carries the post id and the new status, so other screens in the process
 * can update without another request.
 */
package com.midalia.szd.bbs;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A changed favorite flips the status and icon and tells the favorites list (status 1 added,
 * 2 removed). The button, detached while the request ran, is attached again either way.
 */
class FavoriteResponseCallback implements ResponseCallback<CommonResponse> {
    final BestBbsDetailActivity activity;

    FavoriteResponseCallback(BestBbsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        // Reattached before the reply is checked, so every outcome, including a failure message,
        // leaves the button usable.
        activity.favoriteButton.setOnClickListener(activity);
        if (response != null && "0000".equals(response.code)) {
            // Toggles between 1 and 2. A value of 1 becomes 2, and any other value, 2 included,
            // becomes 1.
            activity.favoriteStatus = activity.favoriteStatus == 1 ? 2 : 1;
            // bestBbs may still be null if the detail has not loaded. The activity field and icon
            // still change.
            if (activity.bestBbs != null) {
                activity.bestBbs.favoriteStatus = activity.favoriteStatus;
            }
            // The icon follows the new status: 1 gets the highlighted drawable, anything else gets
            // the normal one.
            activity.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(activity.favoriteStatus == 1
                    ? R.drawable.nav_icon_collect_h : R.drawable.nav_icon_collect_n, 0, 0, 0);
            Intent intent = new Intent("com.midalia.action.note.favorite_best_bbs_refresh");
            intent.putExtra("bbs", activity.bbsId);
            intent.putExtra("status", activity.favoriteStatus);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } else {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The error path also reattaches the listener, so a failed toggle can be retried.
        activity.favoriteButton.setOnClickListener(activity);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
