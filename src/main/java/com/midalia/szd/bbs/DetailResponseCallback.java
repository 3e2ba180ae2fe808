/*
 * Handles the reply to BestBbsDetailActivity's detail request, writing the loaded post into the
 * activity's bestBbs and driving its views. The checks run in order. A missing or failed response
 * shows an error. A successful response without bbsInfo is treated as a deleted post. Only after
 * both checks pass is the post stored and bound. The loading dialog is hidden first on every path.
 */
package com.midalia.szd.bbs;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Binds the loaded post and renders its body; a post that no longer exists shows the deleted
 * dialog.
 */
class DetailResponseCallback implements ResponseCallback<BestBbsDetailActivity.BestBbsDetailResponse> {
    final BestBbsDetailActivity activity;

    DetailResponseCallback(BestBbsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BestBbsDetailActivity.BestBbsDetailResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response == null || !"0000".equals(response.code)) {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
            return;
        }
        if (response.bbsInfo == null) {
            activity.showDeletedDialog();
            return;
        }
        activity.bestBbs = response.bbsInfo;
        activity.bindBestBbs();
        // The comment count comes from the freshly stored post, so a count of 12 is shown as
        // 评论(12).
        activity.commentView.setText("评论(" + activity.bestBbs.comment + ")");
        // The adapter is attached only on the first load, so a later reload does not reset the
        // comment list's adapter.
        if (activity.listView.getAdapter() == null) {
            activity.listView.setAdapter(activity.adapter);
        }
        // The body is rendered as HTML in UTF-8 with a null base URL, so relative links inside it
        // have no site to resolve against.
        activity.contentWebView.loadDataWithBaseURL(null, activity.bestBbs.content, "text/html", "utf-8", null);
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
