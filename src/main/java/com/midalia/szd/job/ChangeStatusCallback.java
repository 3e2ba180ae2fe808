package com.midalia.szd.job;

import com.android.volley.VolleyError;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.net.ResponseCallback;

/**
 * The seen-report of a feedback changes nothing on screen, whatever its outcome.
 */
class ChangeStatusCallback implements ResponseCallback<CommonResponse> {
    final InterviewHandler activity;

    ChangeStatusCallback(InterviewHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonResponse response) {
    }

    @Override
    public void onError(VolleyError error) {
    }
}
