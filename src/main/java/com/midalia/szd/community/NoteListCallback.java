/*
 * Handles a note list reply for its owning fragment: success stores the response extra, refills
 * the adapter and ends pull-to-refresh as succeeded, while an error ends it as failed.
 */
package com.midalia.szd.community;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.common.model.NoteListResponse;
import com.midalia.szd.net.ResponseCallback;

class NoteListCallback implements ResponseCallback<NoteListResponse> {
    final NoteListFragment owner;

    NoteListCallback(NoteListFragment ctx) {
        owner = ctx;
    }

    @Override
    public void onSuccess(NoteListResponse response) {
        owner.extra = response.extra;
        // A null or empty list leaves the current adapter items in place rather than clearing
        // them.
        if (response.list != null && !response.list.isEmpty()) {
            owner.adapter.clear();
            owner.adapter.addAll(response.list);
        }
        // 0 - 刷新成功
        owner.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // A code of "0001" also calls finishAll on the list view.
        if (response.code.equals("0001")) {
            owner.listView.finishAll();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // 1 - 刷新失败
        owner.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
    }
}
