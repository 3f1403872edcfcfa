/*
 * Reports the newest last-known Android fix, with its Geocoder address, to the listener once on
 * the main thread; unlike the AMap SDK, it requests no fresh fix.
 */
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the AMap location SDK, a device service that is not rebuilt. startLocation takes
 * the last known fix from Android's LocationManager, fills the place through Geocoder, and calls
 * the listener once on the main thread: error code 0 with a fix, 12 without one.
 */
public class AMapLocationClient {

    static final int ERROR_NO_FIX = 12;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The option is ignored here, while the AMap client applies its mode and once-only setting.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        final AMapLocation location = locate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    started = false;
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    @SuppressLint("MissingPermission")
    private AMapLocation locate() {
        AMapLocation result = new AMapLocation();
        Location fix = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            result.errorInfo = "no location permission";
        }
        if (fix == null) {
            result.errorCode = ERROR_NO_FIX;
            if (result.errorInfo == null) {
                result.errorInfo = "no location fix";
            }
            return result;
        }
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address place = found.get(0);
                result.province = place.getAdminArea();
                result.city = place.getLocality();
                result.district = place.getSubLocality();
                result.address = place.getAddressLine(0);
            }
        } catch (Exception e) {
            result.errorInfo = "geocoder failed: " + e.getMessage();
        }
        return result;
    }
}
