package com.galdalia.common.util;

/**
 * Permission requests under this package's name; the work is done by app.util.PermissionUtils.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    public static app.util.PermissionUtils permission(String... permissions) {
        return app.util.PermissionUtils.of(permissions);
    }
}
