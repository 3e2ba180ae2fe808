/*
 * Receives the token reply and stores its token on the publish activity only when the code is
 * "0000". A null or failed reply, or a network error, leaves the earlier token unchanged.
 */
package com.midalia.szd.bbs;

import com.android.volley.VolleyError;
import com.midalia.szd.net.ResponseCallback;

/**
 * Keeps the token that the upload sends with the note.
 */
class TokenCallback implements ResponseCallback<PublishNoteActivity.TokenResponse> {
    final PublishNoteActivity activity;

    TokenCallback(PublishNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PublishNoteActivity.TokenResponse response) {
        if (response != null && "0000".equals(response.code)) {
            activity.token = response.token;
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
