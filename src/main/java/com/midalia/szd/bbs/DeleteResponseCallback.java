/*
 * Updates the detail page after the server answers a delete request for a comment or reply. The
 * callback carries what the delete was made from: the row position, the optional reply id, the
 * count label and the tapped view.
 */
package com.midalia.szd.bbs;

import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A deleted comment lowers the count. Without a reply id the comment at position goes; a reply is
 * taken out of its row's reply layout (which also drops it from the comment's reply list).
 */
class DeleteResponseCallback implements ResponseCallback<CommonResponse> {
    final BestBbsDetailActivity activity;
    final int position;
    final Object replyCommentId;
    final TextView commentView;
    final View view;

    DeleteResponseCallback(BestBbsDetailActivity activity, int position, Object replyCommentId,
                           TextView commentView, View view) {
        this.activity = activity;
        this.position = position;
        this.replyCommentId = replyCommentId;
        this.commentView = commentView;
        this.view = view;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        // Only "0000" counts as success. Anything else shows the server's msg, or the network
        // error for a null response, and changes nothing.
        if (response == null || !"0000".equals(response.code)) {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
            return;
        }
        if (activity.listView == null) {
            return;
        }
        // The count is decremented before it is shown. A count of 5 becomes 4 in the label and in
        // bestBbs.
        commentView.setText("评论(" + (--activity.bestBbs.comment) + ")");
        if (replyCommentId == null) {
            activity.adapter.remove(activity.adapter.getItem(position));
        } else {
            // Relies on the tapped view sitting directly inside the reply row, and that row
            // sitting directly inside the SecondLevelCommentLayout.
            View item = (View) view.getParent();
            SecondLevelCommentLayout layout = (SecondLevelCommentLayout) item.getParent();
            layout.removeChild(item);
            // The row's reply count drops by one, and the adapter redraws the row.
            activity.adapter.getItem(position).reply--;
            activity.adapter.notifyDataSetChanged();
        }
        // The same two-header check keeps the empty tip from being added twice once the last
        // comment is gone.
        if (activity.adapter.getCount() == 0 && activity.listView.getHeaderViewsCount() == 2) {
            activity.listView.addHeaderView(activity.emptyTipView);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
