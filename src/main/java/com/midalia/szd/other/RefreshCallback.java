/*
 * Applies the first-page response for NoteListFragment, replacing the list contents. It saves the
 * extra cursor for later load-more calls, keeps the previous author when the response has none,
 * and shows or hides the empty tip header. A response code of "0001" calls finishAll on the list.
 */
package com.midalia.szd.other;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.NoteListResponse;
import com.midalia.szd.net.ResponseCallback;

class RefreshCallback implements ResponseCallback<NoteListResponse> {
    final NoteListFragment fragment;

    RefreshCallback(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NoteListResponse response) {
        fragment.extra = response.extra;
        if (response.user != null) {
            fragment.adapter.user = response.user;
        }
        // The empty-tip header stays off when notes arrive. An empty result clears the list,
        // restores it and shows the no-notes message.
        fragment.listView.removeHeaderView(fragment.emptyTipView);
        // Clearing before adding makes each reload, such as one triggered by a refresh broadcast,
        // replace the list instead of extending it.
        fragment.adapter.clear();
        if (response.list != null && !response.list.isEmpty()) {
            fragment.adapter.addAll(response.list);
        } else {
            fragment.listView.addHeaderView(fragment.emptyTipView);
            fragment.emptyTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_none, 0, 0);
            fragment.emptyTipView.setText("暂无动态");
        }
        if (response.code.equals("0001")) {
            fragment.listView.finishAll();
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
