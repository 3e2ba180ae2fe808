package com.midalia.szd.recruit;

import com.android.volley.VolleyError;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.net.ResponseCallback;

/**
 * The seen-report of a refusal changes nothing on screen, whatever its outcome.
 */
class ChangeStatusCallback implements ResponseCallback<CommonResponse> {
    final InterviewInviteFeedback activity;

    ChangeStatusCallback(InterviewInviteFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonResponse response) {
    }

    @Override
    public void onError(VolleyError error) {
    }
}
