/*
 * Fills BestBbsDetailActivity's comment list from a fetched response. The empty tip is shown as an
 * extra list header whenever no comments are listed.
 */
package com.midalia.szd.bbs;

import com.android.volley.VolleyError;
import com.midalia.szd.common.model.CommentListResponse;
import com.midalia.szd.net.ResponseCallback;

/**
 * Replaces the shown comments; with none, the empty tip follows the two headers.
 */
class CommentListResponseCallback implements ResponseCallback<CommentListResponse> {
    final BestBbsDetailActivity activity;

    CommentListResponseCallback(BestBbsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommentListResponse response) {
        // With no list view or no response, nothing happens and the old comments stay.
        if (activity.listView == null || response == null) {
            return;
        }
        activity.adapter.clear();
        if (response.getComments() != null) {
            activity.adapter.addAll(response.getComments());
        }
        if (activity.adapter.getCount() == 0) {
            // Exactly two headers means the tip is not yet attached, so it is added once, after
            // those two.
            if (activity.listView.getHeaderViewsCount() == 2) {
                activity.listView.addHeaderView(activity.emptyTipView);
            }
        } else {
            // ListView.removeHeaderView returns false when the tip is not attached, so this is
            // harmless when there are comments.
            activity.listView.removeHeaderView(activity.emptyTipView);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // On error the tip is added the same way, and any listed comments are kept.
        if (activity.listView != null && activity.listView.getHeaderViewsCount() == 2) {
            activity.listView.addHeaderView(activity.emptyTipView);
        }
    }
}
