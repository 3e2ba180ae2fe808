package com.midalia.szd.community;

import com.midalia.szd.common.model.NoteListResponse;
import com.midalia.szd.net.ResponseCallback;

/**
 * Appends an older page to the cao list and updates the paging cursor.
 */
class NoteLoadMoreCallback implements ResponseCallback<NoteListResponse> {
    final CaoFragment fragment;

    NoteLoadMoreCallback(CaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NoteListResponse noteListResponse) {
        // The cursor is replaced even when no items arrive.
        fragment.extra = noteListResponse.extra;
        if (noteListResponse.list != null && !noteListResponse.list.isEmpty()) {
            fragment.adapter.addAll(noteListResponse.list);
        }
        // loadmoreFinish is called whether or not items arrived.
        fragment.listView.loadmoreFinish();

        // "0001" means this was the last page.
        if (noteListResponse.code.equals("0001")) {
            fragment.listView.finishAll();
        }
    }

    /**
     * Errors leave the list and the cursor as they were and end the load-more state.
     */
    @Override
    public void onError(com.android.volley.VolleyError requestError) {
        fragment.listView.loadmoreFinish();
    }
}
