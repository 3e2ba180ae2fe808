/*
 * Adapts a string callback to a typed ResponseCallback for the GET path. The text is decoded with
 * Gson into the stored class. After success or error, an AsyncHttpResponseHandler also gets
 * onHttpFinish, paired with the onHttpStart that ApiClient.get called.
 */
package com.midalia.szd.net;

import com.android.volley.VolleyError;

final class JsonParsingCallback implements StringCallback {
    final ResponseCallback callback;
    final Class responseClass;

    JsonParsingCallback(ResponseCallback callback, Class responseClazz){

        this.callback = callback;
        this.responseClass = responseClazz;
    }

    @Override
    public void onSuccess(String data) {

        callback.onSuccess(ApiClient.fromJson(data, responseClass));
        if (callback instanceof ApiClient.AsyncHttpResponseHandler) {
            ((ApiClient.AsyncHttpResponseHandler) callback).onHttpFinish();
        }
    }

    @Override
    public void onError(VolleyError error) {
        callback.onError(error);
        if (callback instanceof ApiClient.AsyncHttpResponseHandler) {
            ((ApiClient.AsyncHttpResponseHandler) callback).onHttpFinish();
        }
    }
}
