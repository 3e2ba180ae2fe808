/*
 * Handles the server reply to a note deletion: code "0000" removes the long-pressed note from the
 * list and clears the selection, and a network failure shows a warning toast.
 */
package com.midalia.szd.community;

import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class DeleteCallback implements ResponseCallback<CommonResponse> {
    final NoteListFragment fragment;
    DeleteCallback(NoteListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(CommonResponse result) {
        // Any other code leaves both the row and selectedNote unchanged.
        if (result.code.equals("0000")) {
            fragment.adapter.remove(fragment.selectedNote);
            fragment.selectedNote = null;
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        ToastHelper.warning(fragment.getActivity(),
                R.string.sys_network_error);
    }
}
