package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's options. The stand-in client always takes one fix, so the
 * options change nothing.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean onceLocation) {
    }
}
