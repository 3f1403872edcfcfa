package com.galdalia.common.util;

import app.util.IdCardUtils;

/**
 * Format checks under this package's name; the work is done by app.util.IdCardUtils.
 */
public class RegexUtil {

    private RegexUtil() {
    }

    public static boolean matches(String regex, CharSequence input) {
        return IdCardUtils.matches(regex, input);
    }

    public static boolean isMobile(String phone) {
        return IdCardUtils.isPhoneNumber(phone);
    }
}
