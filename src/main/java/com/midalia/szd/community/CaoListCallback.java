/*
 * Handles the first-page list reply for CaoFragment. It replaces the adapter's notes, stores the
 * next cursor, and ends the pull refresh and the loading dialog.
 */
package com.midalia.szd.community;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.common.model.NoteListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

class CaoListCallback implements ResponseCallback<NoteListResponse> {

    final CaoFragment fragment;

    CaoListCallback(CaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NoteListResponse noteListResponse) {
        // The cursor is stored even when the list is empty, so the next load-more sends it.
        fragment.extra = noteListResponse.extra;
        fragment.adapter.clear();
        if (noteListResponse.list != null && !noteListResponse.list.isEmpty()) {
            fragment.adapter.addAll(noteListResponse.list);
        }
        // Only code "0001" calls finishAll. Any other code leaves the list's load state as it was.
        if (noteListResponse.code.equals("0001")) {
            fragment.listView.finishAll();
        }

        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        CommonUtils.hideLoadingDialog();
    }

    @Override
    public void onError(com.android.volley.VolleyError requestError) {
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        CommonUtils.hideLoadingDialog();
    }
}
