/*
 * Callback tied to the SzdApplication for generic requests; onSuccess and onError have empty
 * bodies, so neither outcome changes any state.
 */
package com.midalia.szd.app;

import com.android.volley.VolleyError;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.net.ResponseCallback;

class CommonCallback implements ResponseCallback<CommonResponse> {
    final SzdApplication application;

    CommonCallback(SzdApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(CommonResponse response) {
    }

    @Override
    public void onError(VolleyError error) {
    }

}
