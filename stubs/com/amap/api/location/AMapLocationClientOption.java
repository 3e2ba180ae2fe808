// Stand-in (not rebuilt) for the AMap location SDK class of the same name, written from the app's callers: reports a position that can be set.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
