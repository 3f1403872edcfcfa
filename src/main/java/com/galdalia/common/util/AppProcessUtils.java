/*
 * Looks through the running processes that ActivityManager reports for one whose name equals the
 * given package name.
 */
package com.galdalia.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process helpers.
 */
public class AppProcessUtils {

    private AppProcessUtils() {
    }

    /**
     * Whether a process of the given package is running.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This list can be null, and a null list counts as not running.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The names must match exactly, so a process named "pkg:remote" does not count as
                // "pkg".
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
