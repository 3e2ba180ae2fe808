/*
 * Refreshes one entry of MeDynamicListActivity's post list after that post's details are fetched
 * again.
 */
package com.midalia.szd.bbs;

import com.android.volley.VolleyError;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.NoteInfoResponse;
import com.midalia.szd.net.ResponseCallback;

/**
 * Replaces the listed post that has the same bbs id with its fetched state.
 */
class BbsDetailCallback implements ResponseCallback<NoteInfoResponse> {
    final MeDynamicListActivity activity;

    BbsDetailCallback(MeDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NoteInfoResponse response) {
        // A null response or note leaves the list unchanged. Errors are ignored as well.
        if (response == null || response.getNote() == null) {
            return;
        }
        Note fresh = response.getNote();
        for (int i = 0; i < activity.notes.size(); i++) {
            // Only the first entry that matches is replaced, and the search stops there. If no
            // entry matches, the fetched note is dropped.
            if (activity.notes.get(i).bbs == fresh.bbs) {
                activity.notes.set(i, fresh);
                // The list is updated even when the adapter does not exist yet.
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
