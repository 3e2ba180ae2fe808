// Stands in for BridgeHandler of the jsbridge library (com.github.lzyzsd.jsbridge), written from the app's callers.
package com.github.lzyzsd.jsbridge;

/**
 * Java side of a handler the page calls by name; answers through the function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
