/*
 * Handles the first-page and pull-to-refresh replies for MeDynamicListActivity. It ends the
 * refresh state and the loading dialog, then replaces the shared notes list with the reply's list.
 * It also resets the extra cursor. The adapter is created over the same list on first use, or else
 * notified. Load-more is then marked finished or left open.
 */
package com.midalia.szd.bbs;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.adapter.NoteAdapter;
import com.midalia.szd.common.model.JoinTopicResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * First page (and pull-to-refresh) of the user's posts: replaces notes, or shows the empty view.
 */
class RefreshJoinTopicsCallback implements ResponseCallback<JoinTopicResponse> {
    final MeDynamicListActivity activity;

    RefreshJoinTopicsCallback(MeDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JoinTopicResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response == null) {
            // A null reply ends the refresh as FAIL and keeps the current notes.
            activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Cleared only after a non-null reply. If the list is null, notes stay empty and the extra
        // is not changed.
        activity.notes.clear();
        if (response.list != null) {
            activity.requestParams.put("extra", response.extra);
            activity.notes.addAll(response.list);
        }
        // The adapter wraps the same notes list, so later clears and adds show up after
        // notifyDataSetChanged.
        if (activity.adapter == null) {
            activity.adapter = new NoteAdapter(activity, activity.notes);
            activity.recyclerView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // setEmptyView is called only when nothing arrived. This callback has no step that hides
        // it again.
        if (activity.notes.isEmpty()) {
            activity.setEmptyView();
        }
        // "0001" marks the last page.
        activity.recyclerView.loadMoreFinish(activity.notes.isEmpty() || "0001".equals(response.code));
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
