/*
 * Volley request that sends a POST body built from a RequestParams, a String or nothing, and hands
 * the raw reply bytes to its listener. The constructor expands the url through getFullUrl. For a
 * RequestParams body it builds the multipart entity right away, so any file streams are read into
 * memory at that point. getBody and getBodyContentType later read from that entity.
 */
package com.midalia.szd.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.midalia.szd.common.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

class BytesRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private Object body = null;
    private HttpEntity entity = null;

    public BytesRequest(int method
            , String url
            , Object body
            , Response.Listener<byte[]> listener
            , Response.ErrorListener errorListener) {

        super(method, CommonUtils.getFullUrl(url), errorListener);
        this.body = body;
        this.listener = listener;

        if (this.body != null && this.body instanceof RequestParams) {
            entity = ((RequestParams)body).getEntity();
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        // the map is built but never returned: parameters travel in the body
        if (entity == null){
            if (body != null && body instanceof Map){

                Map params = new HashMap<String, String>();
                params.put("sign", ApiClient.getSignedParams((RequestParams) body));
            }
        }
        return null;
    }

    /**
     * Volley's default is an empty immutable map. It is swapped for a HashMap so the returned
     * headers can be changed.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers = super.getHeaders();
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        return headers;
    }

    /**
     * Gives the multipart type with its boundary when an entity exists. With no entity it returns
     * null instead of Volley's form-encoded default.
     */
    @Override
    public String getBodyContentType() {
        if (entity != null) {
            return entity.getContentType().getValue();
        }
        return null;
    }

    /**
     * Order of choice: a non-empty String is sent as UTF-8 and an empty one sends no body. Next
     * come the entity's buffered bytes. Last is Volley's default, which encodes getParams and so
     * yields no body here.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        if (this.body != null && this.body instanceof String) {

            String bodyStr = (String)this.body;
            if (bodyStr.length() == 0) {
                return null;

            } else {
                try {
                    return bodyStr.getBytes("UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        if (entity != null) {

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                entity.writeTo(os);

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return os.toByteArray();
        }
        return super.getBody();
    }

    /**
     * The reply is passed on unchanged as bytes; the listener does the decoding.
     */
    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        //parse cache header
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
