/*
 * Handles the detail reply fetched after an "add note" broadcast. A note that is present with code
 * "0000" is put at the top of the list. A network error shows a warning toast using the context
 * passed in by the receiver.
 */
package com.midalia.szd.community;

import android.content.Context;

import com.midalia.szd.R;
import com.midalia.szd.common.model.NoteInfoResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class NoteDetailCallback implements ResponseCallback<NoteInfoResponse> {
    final NoteListFragment fragment;
    final Context context;
    NoteDetailCallback(NoteListFragment fragment, Context ctx) {
        this.fragment = fragment;
        context = ctx;
    }
    @Override
    public void onSuccess(NoteInfoResponse result) {
        if (result != null && result.code.equals("0000") && result.detail != null) {
            // Inserts straight into the adapter's backing list, so the notifyDataSetChanged call
            // that follows is what makes the new row appear.
            fragment.adapter.notes.add(0, result.detail);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        ToastHelper.warning(context,
                R.string.sys_network_error);
    }
}
