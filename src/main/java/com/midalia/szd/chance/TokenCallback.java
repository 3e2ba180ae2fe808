package com.midalia.szd.chance;

import com.android.volley.VolleyError;
import com.midalia.szd.net.ResponseCallback;

/**
 * Keeps the token that submitPublish sends with the job. On failure the token stays "".
 */
class TokenCallback implements ResponseCallback<PublishJobActivity.TokenResponse> {
    final PublishJobActivity activity;

    TokenCallback(PublishJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PublishJobActivity.TokenResponse response) {
        if (response != null && "0000".equals(response.code)) {
            activity.token = response.token;
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
