/*
 * Reports whether a package is installed by asking the package manager for its info; a missing
 * package throws, which becomes false.
 */
package com.galdalia.dgk.net.utils;

import android.content.pm.PackageManager;

/**
 * 包相关工具
 */
public class PackageUtils {

    private PackageUtils() {
    }

    public static boolean isInstalled(String packageName) {
        try {
            AppContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
