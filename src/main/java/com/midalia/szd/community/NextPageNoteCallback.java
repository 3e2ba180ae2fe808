package com.midalia.szd.community;

import com.midalia.szd.common.model.NoteListResponse;
import com.midalia.szd.net.ResponseCallback;

/**
 * Stores the new cursor, appends any rows and finishes the load-more state, even for an empty list.
 * Code "0001" stops further loading.
 */
class NextPageNoteCallback implements ResponseCallback<NoteListResponse> {
    final NoteListFragment fragment;
    NextPageNoteCallback(NoteListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(NoteListResponse result) {
        fragment.extra = result.extra;

        if (result.list != null && !result.list.isEmpty()) {
            fragment.adapter.addAll(result.list);
        }
        fragment.listView.loadmoreFinish();

        if (result.code.equals("0001")) {
            fragment.listView.finishAll();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        fragment.listView.loadmoreFinish();
    }
}
