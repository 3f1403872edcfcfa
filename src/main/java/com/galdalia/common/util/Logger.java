/*
 * Forwards each message to android.util.Log at the matching level and passes the tag through
 * unchanged.
 */
package com.galdalia.common.util;

import android.util.Log;

import com.galdalia.dgk.BuildConfig;

/**
 * Log output, switched on by BuildConfig.DEBUG_LOG; warnings and errors are always written.
 */
public class Logger {

    private Logger() {
    }

    public static void logDebug(String tag, String msg) {
        // When DEBUG_LOG is false the call writes nothing, but any message text the caller built
        // has still been computed.
        if (BuildConfig.DEBUG_LOG) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (BuildConfig.DEBUG_LOG) {
            Log.i(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
