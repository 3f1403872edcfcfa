package com.galdalia.dgk.net.utils;

/**
 * 数字解析
 */
public class NumberParser {

    private NumberParser() {
    }

    /**
     * Reads the first run of digits, so "3884004 kB" gives 3884004. Null or a text without digits
     * gives 0.
     */
    public static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        String digits = text.replaceAll("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
