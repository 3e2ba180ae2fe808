/*
 * Decodes POST reply bytes as UTF-8 and parses the text with Gson into the stored class before
 * passing it to onSuccess. Unlike JsonParsingCallback, it calls no onHttpFinish.
 */
package com.midalia.szd.net;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

final class JsonSuccessListener implements Response.Listener<byte[]>{
    final ResponseCallback callback;
    final Class responseClass;

    JsonSuccessListener(ResponseCallback callback, Class responseClazz){

        this.callback = callback;
        this.responseClass = responseClazz;
    }

    @Override
    public void onResponse(byte[] data) {
        String json = null;
        try {
            json = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        callback.onSuccess(ApiClient.fromJson(json, responseClass));
    }
}
