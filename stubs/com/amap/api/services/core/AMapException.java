// Stand-in (not rebuilt) for the AMap search SDK class of the same name, written from the app's callers: answers from a small gazetteer.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
