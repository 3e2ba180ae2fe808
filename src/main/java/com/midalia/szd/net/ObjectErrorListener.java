/*
 * Forwards Volley errors for typed POST requests unchanged to the ResponseCallback's onError.
 */
package com.midalia.szd.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ObjectErrorListener implements Response.ErrorListener{
    final ResponseCallback callback;
    ObjectErrorListener(ResponseCallback callback){
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
    }
}
