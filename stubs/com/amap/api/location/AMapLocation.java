package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's fix: an error code (0 for a fix) and the place found.
 */
public class AMapLocation {

    int errorCode;
    String errorInfo;
    String province;
    String city;
    String district;
    String address;
    double latitude;
    double longitude;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
