/*
 * Checks whether a package is installed by passing its name to PackageUtils.isInstalled.
 */
package com.galdalia.common.util;

import android.content.Context;

import com.galdalia.dgk.net.utils.PackageUtils;

/**
 * Activity and package helpers.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isInstalled(packageName);
    }
}
