package com.galdalia.common.util;

import app.util.ResourceUtils;

/**
 * Resource helper under this package's name; the work is done by app.util.ResourceUtils.
 */
public class ResUtils {

    private ResUtils() {
    }

    public static int getColor(int id) {
        return ResourceUtils.getColor(id);
    }

    public static String getString(int id) {
        return ResourceUtils.getString(id);
    }

    /**
     * The dimension in whole pixels.
     */
    public static int getDimension(int id) {
        return ResourceUtils.getDimensionPixelSize(id);
    }
}
