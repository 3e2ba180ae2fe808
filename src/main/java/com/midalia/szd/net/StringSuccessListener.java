/*
 * Passes the text that Volley's StringRequest produced for a GET straight to the StringCallback's
 * onSuccess.
 */
package com.midalia.szd.net;

import com.android.volley.Response;

final class StringSuccessListener implements Response.Listener<String>{
    final StringCallback callback;
    StringSuccessListener(StringCallback callback){
        this.callback = callback;
    }
    @Override
    public void onResponse(String data) {
        callback.onSuccess(data);
    }
}
