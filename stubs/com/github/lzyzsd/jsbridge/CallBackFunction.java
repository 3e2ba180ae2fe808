// Stands in for CallBackFunction of the jsbridge library (com.github.lzyzsd.jsbridge), written from the app's callers.
package com.github.lzyzsd.jsbridge;

/**
 * Receives the answer to a bridge call.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
