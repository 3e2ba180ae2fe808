/*
 * Inserts a single fetched note at the top of CaoFragment's list. NoteRefreshReceiver requests it
 * after an "add note" broadcast.
 */
package com.midalia.szd.community;

import android.content.Context;

import com.midalia.szd.R;
import com.midalia.szd.common.model.NoteInfoResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class NoteInfoCallback implements ResponseCallback<NoteInfoResponse> {

    final CaoFragment fragment;
    final Context context;

    NoteInfoCallback(CaoFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onSuccess(NoteInfoResponse noteInfoResponse) {
        if (noteInfoResponse.code.equals("0000") && noteInfoResponse.detail != null) {
            // The insert happens only for code "0000" with a non-null detail. The backing list is
            // edited directly, so the notifyDataSetChanged call below is needed to show the new
            // row.
            fragment.adapter.notes.add(0, noteInfoResponse.detail);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError requestError) {
        ToastHelper.warning(context, R.string.sys_network_error);
    }
}
