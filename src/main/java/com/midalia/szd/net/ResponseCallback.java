/*
 * Typed result or Volley error callback used by ApiClient requests.
 */
package com.midalia.szd.net;

import com.android.volley.VolleyError;

public interface ResponseCallback<T> {
    void onSuccess(T result);
    void onError(VolleyError error);
}
