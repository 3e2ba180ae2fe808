/*
 * Builds and queues Volley requests, adding plantform, appVersion and uid to every parameter set
 * first. GET requests serialize the fields to JSON, encrypt them with AesCipher and append the
 * URL-encoded result as one sign query value. POST requests hand the RequestParams to
 * BytesRequest, which sends a multipart body. Typed overloads decode the reply into the requested
 * class with the shared Gson, while string overloads pass the text on. A tag given with a request
 * lets cancelRequest drop all requests that share it.
 */
package com.midalia.szd.net;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.AesCipher;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.service.XmppService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiClient {

    // queue
    private static RequestQueue requestQueue;
    private static Gson gson;
    static {
        gson = new Gson();
    }

    /**
     * Every request passes through here. Caching is turned off, so replies come from the network
     * rather than from Volley's cache.
     */
    private static void addToQueue( Request<?> req, Object tag ) {
        if (requestQueue == null) {

            requestQueue = Volley.newRequestQueue(SzdApplication.getAppContext());
        }

        if (tag != null)
            req.setTag(tag);

        req.setShouldCache(false);
        requestQueue.add(req);
    }

    /**
     * Only the field map is serialized, in insertion order, e.g. {"page":"2","plantform":"1",...}.
     * Returns null when params or its map is null, or when serializing or encrypting throws.
     */
    public static String getSignedParams( RequestParams params ){
        if( params == null || params.params == null ) {

            return null;
        }

        try {
            String content = gson.toJson( params.params );
            Log.i( "params", content );
            return AesCipher.encrypt(content);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static <T> T fromJson(String json, Class<T> typeToken) {
        return gson.fromJson(json, typeToken);
    }

    /**
     * Changes and returns the caller's object, or a new one when given null. Existing keys are
     * overwritten, and a null version name leaves appVersion out because put drops null values.
     */
    private static RequestParams withCommonParams(RequestParams params) {

        if(params == null) params = new RequestParams();

        params.put("plantform", "1");
        params.put("appVersion", CommonUtils.getVersionName());
        params.put("uid", String.valueOf(XmppService.getMyUid()));
        return params;
    }

    public static void get(String url, final StringCallback callback ){

        get(url, null, callback);

    }
    public static void get(String url, Object tag, final StringCallback callback ){

        get(url, tag, null, callback);

    }
    public static <T> void get(String url, final Class<T> c, final ResponseCallback<T> callback ){

        get(url, null, c,  callback);
    }
    public static <T> void get(String url, Object tag, final Class<T> c, final ResponseCallback<T> callback ){

        get(url, tag, null, c, callback);
    }
    public static <T> void get(String url, RequestParams params, final Class<T> c, final ResponseCallback<T> callback ){

        get(url, null, params, c, callback);
    }

    /**
     * Every GET ends here. Files held in params are not sent; only the encrypted fields travel.
     */
    public static void get(String url, Object tag, RequestParams params, final StringCallback callback ){

        params = withCommonParams(params);

        String sign = getSignedParams(params);
        String signedParams = null;

        try {
            signedParams = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The check uses the url as given, before getFullUrl: "list?page=2" gets "&sign=...",
        // while "user/info" gets "?sign=...".
        if (url.contains("?")){

            url = CommonUtils.getFullUrl(url) + "&sign=" + signedParams;

        } else {
            url = CommonUtils.getFullUrl(url) + "?sign=" + signedParams;
        }
        Log.i(" url ", url);
        addToQueue(new StringRequest(Request.Method.GET, url, new StringSuccessListener(callback), new StringErrorListener(callback)), tag);

    }
    /**
     * onHttpStart runs before queuing, and JsonParsingCallback later decodes the reply into c and
     * calls onHttpFinish. The inner get adds the common fields again, which rewrites the same
     * three keys.
     */
    public static <T> void get(String url, Object tag, RequestParams params, final Class<T> c, final ResponseCallback<T> callback ){

        params = withCommonParams(params);
        if (callback instanceof AsyncHttpResponseHandler) {
            ((AsyncHttpResponseHandler<T>) callback).onHttpStart();
        }
        get(url, tag, params, new JsonParsingCallback(callback, c));
    }

    public static void post(String url, RequestParams params, final StringCallback callback ){

        post(url, null, params, callback);
    }
    /**
     * The url is expanded by BytesRequest, not here.
     */
    public static void post(String url, Object tag, RequestParams params, final StringCallback callback ){

        params = withCommonParams(params);
        addToQueue(new BytesRequest(Request.Method.POST, url, params,
                createStringSuccessListener(callback),
                createStringErrorListener(callback)), tag);
    }

    public static <T> void post(String url, RequestParams params, final Class<T> c, final ResponseCallback<T> callback ){

        post(url, null, params, c, callback);
    }
    /**
     * Reply bytes are parsed into c by JsonSuccessListener. This path calls neither onHttpStart
     * nor onHttpFinish.
     */
    public static <T> void post(String url, Object tag, RequestParams params, final Class<T> c, final ResponseCallback<T> callback ){

        params = withCommonParams(params);
        addToQueue(new BytesRequest(Request.Method.POST, url,
                params,
                createJsonSuccessListener(callback, c),
                createErrorListener(callback)), tag);
    }

    protected static Response.Listener<byte[]> createStringSuccessListener(StringCallback callback) {
        return new Utf8StringListener(callback);
    }

    protected static <T> Response.Listener<byte[]> createJsonSuccessListener(ResponseCallback<T> callback, Class<T> clazz) {
        return new JsonSuccessListener(callback, clazz);
    }

    protected static <T> Response.ErrorListener createErrorListener(ResponseCallback<T> callback) {
        return new ObjectErrorListener(callback);
    }

    protected static Response.ErrorListener createStringErrorListener(StringCallback callback) {
        return new StringErrorAdapter(callback);
    }

    /**
     * Volley delivers neither success nor error for cancelled requests. Nothing happens before the
     * first request or for a null tag.
     */
    public static void cancelRequest(Object tag){
        if( requestQueue != null && tag != null){

            requestQueue.cancelAll(tag);
        }
    }

    /**
     * A callback with hooks around a GET: onHttpStart before it is queued, onHttpFinish after the
     * answer or the error has been handled. Errors reach onFailure.
     */
    public abstract static class AsyncHttpResponseHandler<T> implements ResponseCallback<T> {
        public void onHttpStart() {
        }

        public void onHttpFinish() {
        }

        public void onFailure(Throwable error, String content) {
        }

        /**
         * The message handed to onFailure can be null when the error has none.
         */
        @Override
        public void onError(VolleyError error) {
            onFailure(error, error.getMessage());
        }
    }

}
