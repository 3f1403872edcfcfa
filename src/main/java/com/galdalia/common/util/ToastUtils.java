package com.galdalia.common.util;

/**
 * Toast helper under this package's name; the work is done by net.utils.ToastUtils.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(CharSequence text) {
        com.galdalia.dgk.net.utils.ToastUtils.showShort(text);
    }
}
