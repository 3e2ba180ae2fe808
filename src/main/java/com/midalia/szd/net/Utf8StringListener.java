package com.midalia.szd.net;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * Decodes POST response bytes as UTF-8 and hands the text to the StringCallback.
 */
final class Utf8StringListener implements Response.Listener<byte[]>{
    final StringCallback callback;

    Utf8StringListener(StringCallback callback){
        this.callback = callback;
    }

    @Override
    public void onResponse(byte[] data) {
        String text = null;
        try {
            text = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        callback.onSuccess(text);
    }
}
