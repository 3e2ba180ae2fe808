/*
 * Forwards Volley errors for string POST requests to the StringCallback's onError; created by
 * createStringErrorListener.
 */
package com.midalia.szd.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StringErrorAdapter implements Response.ErrorListener {
    final StringCallback callback;
    StringErrorAdapter(StringCallback callback){
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
    }
}
