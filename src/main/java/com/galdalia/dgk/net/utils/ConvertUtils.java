/*
 * Turns a byte array into lower-case hex text by looking up each half-byte in a sixteen-character
 * table.
 */
package com.galdalia.dgk.net.utils;

/**
 * 转换工具
 */
public class ConvertUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private ConvertUtils() {
    }

    /**
     * Bytes as lower-case hex, two digits each.
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask removes sign bits, so byte -1 gives index 15 twice and becomes "ff".
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }
}
