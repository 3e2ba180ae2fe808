/*
 * Forwards Volley errors for GET requests, including typed ones wrapped by JsonParsingCallback, to
 * the StringCallback.
 */
package com.midalia.szd.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StringErrorListener implements Response.ErrorListener{
    final StringCallback callback;
    StringErrorListener(StringCallback callback){
        this.callback = callback;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
    }
}
