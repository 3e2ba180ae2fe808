/*
 * Callback the network client uses for requests that reply with a CommonResponse; it checks the
 * code for "0000" and otherwise does nothing.
 */
package com.midalia.szd.common.util;

import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.net.ResponseCallback;

final class CommonResponseCallback implements ResponseCallback<CommonResponse> {
    @Override
    public void onSuccess(CommonResponse data) {
        if (data != null) {
            if (data.code.equals("0000")) {


            }
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
