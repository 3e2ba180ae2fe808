/*
 * Handles the comment-list reply for the cao detail screen by filling the activity's adapter and
 * ending both the pull refresh and the list's load state. A status of 1 means the note exists. Any
 * other status warns that the post was deleted and hides the bottom bar. When tagCommentId is
 * above zero, a worker thread finds that comment's row and the activity's handler scrolls to it.
 * Network errors close the loading dialog, log, warn and fail the refresh, and the list stays as
 * it was.
 */
package com.midalia.szd.community;

import android.util.Log;
import android.view.View;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CaoCommentResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class CaoCommentCallback implements ResponseCallback<CaoCommentResponse> {
    final CaoDetailActivity activity;

    CaoCommentCallback(CaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CaoCommentResponse commentListResponse) {
        if (commentListResponse.status == 1) {
            // An empty list clears earlier comments from the adapter and shows the empty tip.
            activity.adapter.clear();
            if (commentListResponse.list != null && !commentListResponse.list.isEmpty()) {
                activity.listView.removeHeaderView(activity.emptyTipView);
                activity.adapter.addAll(commentListResponse.list);
            } else if (activity.listView.getHeaderViewsCount() < 2) {
                activity.listView.addHeaderView(activity.emptyTipView);
            }

            // The adapter is attached on the first successful reply, and later replies reuse it.
            if (activity.listView.getAdapter() == null) {
                activity.listView.setAdapter(activity.adapter);
            }

            if (activity.tagCommentId > 0) {
                new Thread(new CaoCommentScrollRunnable(this)).start();
            }
        } else {
            ToastHelper.warning(activity.getApplication(), "帖子已删除");
            activity.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }
        // SUCCEED marks a finished refresh; onError passes FAIL.
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        activity.listView.finishAll();
        CommonUtils.hideLoadingDialog();
    }

    @Override
    public void onError(com.android.volley.VolleyError requestError) {
        CommonUtils.hideLoadingDialog();
        Log.e(activity.tag, null, requestError);
        ToastHelper.warning(activity.getApplication(), R.string.sys_network_error);
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
    }
}
