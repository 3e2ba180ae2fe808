/*
 * Callback tied to the SzdApplication for comment requests; onSuccess and onError have empty
 * bodies, so a result changes no state.
 */
package com.midalia.szd.app;

import com.android.volley.VolleyError;
import com.midalia.szd.common.model.CommentResponse;
import com.midalia.szd.net.ResponseCallback;

class CommentCallback implements ResponseCallback<CommentResponse> {
    final SzdApplication application;

    CommentCallback(SzdApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(CommentResponse response) {
    }

    @Override
    public void onError(VolleyError error) {
    }

}
