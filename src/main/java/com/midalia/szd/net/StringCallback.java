/*
 * Callback that receives a request's reply text or its Volley error.
 */
package com.midalia.szd.net;

import com.android.volley.VolleyError;

public interface StringCallback {
    void onSuccess(String result);
    void onError(VolleyError error);
}
