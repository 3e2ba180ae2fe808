/*
 * Handles the comment-list reply for the note detail screen by filling the comment adapter and the
 * praise list and ending the refresh. A status of 1 means the note exists. Any other status hides
 * the praise sections and the bottom bar and warns that the post was deleted. Unlike
 * CaoCommentCallback, this callback attaches the adapter and starts the tagged-comment scroll
 * whatever the status. Network errors close the loading dialog, log, warn and fail the refresh,
 * and the lists stay as they were.
 */
package com.midalia.szd.community;

import android.util.Log;
import android.view.View;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommentListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class NoteDetailCommentCallback implements ResponseCallback<CommentListResponse> {
    final NoteDetailActivity activity;

    NoteDetailCommentCallback(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommentListResponse commentListResponse) {
        if (commentListResponse.status == 1) {
            // An empty list clears earlier comments from the adapter and shows the empty tip.
            activity.commentAdapter.clear();
            if (commentListResponse.list != null && !commentListResponse.list.isEmpty()) {
                activity.listView.removeHeaderView(activity.emptyTipView);
                activity.commentAdapter.addAll(commentListResponse.list);
            } else if (activity.listView.getHeaderViewsCount() < 2) {
                activity.listView.addHeaderView(activity.emptyTipView);
            }
            // praiseList is replaced only when the reply has entries. An empty or null list hides
            // the two praise layouts but leaves the old entries in praiseList.
            if (commentListResponse.praiseList != null && !commentListResponse.praiseList.isEmpty()) {
                activity.praiseList.clear();
                activity.praiseList.addAll(commentListResponse.praiseList);
                activity.findViewById(R.id.layout_2).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_3).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.layout_2).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_3).setVisibility(View.GONE);
            }

        } else {
            activity.findViewById(R.id.layout_2).setVisibility(View.GONE);
            activity.findViewById(R.id.layout_3).setVisibility(View.GONE);
            ToastHelper.warning(activity.getApplication(), "帖子已删除");
            activity.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }

        if (activity.listView.getAdapter() == null) {
            activity.listView.setAdapter(activity.commentAdapter);
        }

        // A worker thread finds the row holding tagCommentId, and the activity's handler scrolls
        // to it.
        if (activity.tagCommentId > 0) {
            new Thread(new NoteDetailScrollRunnable(this)).start();
        }

        // SUCCEED marks a finished refresh; onError passes FAIL.
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // finishAll is called on every successful reply, whatever the status.
        activity.listView.finishAll();
        CommonUtils.hideLoadingDialog();
    }

    @Override
    public void onError(com.android.volley.VolleyError requestError) {
        CommonUtils.hideLoadingDialog();
        Log.e(activity.pageTag, null, requestError);
        ToastHelper.warning(activity.getApplication(), R.string.sys_network_error);
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
    }
}
