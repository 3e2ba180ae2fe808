/*
 * Handles a page added by load-more in NoteListFragment. It stores the returned extra as the
 * cursor for the next request, appends any notes and ends the loading state, and a response code
 * of "0001" calls finishAll on the list. A failed request only ends the loading state.
 */
package com.midalia.szd.other;

import com.android.volley.VolleyError;
import com.midalia.szd.common.model.NoteListResponse;
import com.midalia.szd.net.ResponseCallback;

class LoadMoreCallback implements ResponseCallback<NoteListResponse> {
    final NoteListFragment fragment;

    LoadMoreCallback(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NoteListResponse response) {
        fragment.extra = response.extra;
        if (response.list != null && !response.list.isEmpty()) {
            fragment.adapter.addAll(response.list);
            fragment.listView.loadmoreFinish();
        }
        if (response.code.equals("0001")) {
            fragment.listView.finishAll();
        }
    }

    @Override
    public void onError(VolleyError error) {
        fragment.listView.loadmoreFinish();
    }
}
