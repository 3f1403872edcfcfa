package com.galdalia.dgk.net.utils;

/**
 * 对于字符串的一些处理的工具类.
 *
 */
public class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断是否为空
     *
     * @param s 字符序列
     * @return {@code true}: 空<br> {@code false}: 不为空
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * 判断是否为空
     *
     * @param s 字符串
     * @return {@code true}: 空<br> {@code false}: 不为空
     */
    public static boolean isBlank(String s) {
        // trim strips only characters up to U+0020, so other Unicode spaces count as content.
        return (s == null || s.trim().length() == 0);
    }

    /**
     * 判断两字符序列是否相等
     *
     * @param a 待校验字符串a
     * @param b 待校验字符串b
     * @return {@code true}: 相等<br>{@code false}: 不相等
     */
    public static boolean equalsCharSequence(CharSequence a, CharSequence b) {
        // This also returns true when both are null.
        if (a == b) return true;
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            // Two Strings use equals. Other CharSequence types are compared char by char.
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 判断两字符串是否相等
     *
     * @param a 待校验字符串a
     * @param b 待校验字符串b
     * @return {@code true}: 相等<br>{@code false}: 不相等
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        // Equal lengths are checked first, and then the whole of b is matched case-insensitively
        // from index 0.
        return (a == b) || (a != null) && (b != null) && (a.length() == b.length()) && a.regionMatches(true, 0, b, 0, b.length());
    }

    /**
     * null转为长度为0的字符串
     *
     * @param s 待转字符串
     * @return s为null转为长度为0字符串
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 返回字符串长度
     *
     * @param s 字符串
     * @return null返回0，其他返回自身长度
     */
    public static int lengthOf(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /**
     * 首字母大写
     *
     * @param s 待转字符串
     * @return 首字母大写字符串
     */
    public static String capitalize(String s) {
        if (isEmpty(s)) {
            return s;
        }
        char c = s.charAt(0);
        // Character.toUpperCase covers every script, e.g. 'a' becomes 'A' and 'д' becomes 'Д'.
        return (!Character.isLowerCase(c)) ? s : String.valueOf(Character.toUpperCase(c)) + s.substring(1);
    }

    /**
     * 首字母小写
     *
     * @param s 待转字符串
     * @return 首字母小写字符串
     */
    public static String decapitalize(String s) {
        if (isEmpty(s)) return s;
        char c = s.charAt(0);
        // Character.toLowerCase covers every script, e.g. 'A' becomes 'a' and 'Д' becomes 'д'.
        return (!Character.isUpperCase(c)) ? s : String.valueOf(Character.toLowerCase(c)) + s.substring(1);
    }

    /**
     * 比较版本号
     *
     * Compares dotted version names part by part as numbers, so "1.0.10" is newer than "1.0.9"
     * and "1.1" newer than "1.0.0"; a missing part counts as 0. Every part must be digits.
     *
     * @return 大于0表示a较新，小于0表示b较新，0表示相同
     */
    public static int compareVersion(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int diff = Integer.compare(i < partsA.length ? Integer.parseInt(partsA[i]) : 0,
                    i < partsB.length ? Integer.parseInt(partsB[i]) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }

    /**
     * 反转字符串
     *
     * @param s 待反转字符串
     * @return 反转字符串
     */
    public static String reverse(String s) {
        int len = lengthOf(s);
        if (len <= 1) {
            return s;
        }

        // Swaps len/2 pairs. For len 5 that is 2 swaps, and the middle char stays put.
        int mid = len >> 1;
        char[] chars = s.toCharArray();
        char c;
        for (int i = 0; i < mid; ++i) {
            c = chars[i];
            chars[i] = chars[len - i - 1];
            chars[len - i - 1] = c;
        }
        return new String(chars);
    }

    /**
     * 转化为半角字符
     *
     * @param s 待转字符串
     * @return 半角字符串
     */
    public static String toHalfWidth(String s) {
        if (isEmpty(s)) {
            return s;
        }

        char[] chars = s.toCharArray();
        for (int i = 0, len = chars.length; i < len; ++i) {
            // U+3000 ideographic space maps to ASCII space 32. U+FF01–U+FF5E shift down by 65248
            // onto 33–126, e.g. 65281 − 65248 = 33 ('!').
            if (chars[i] == 12288) {
                chars[i] = 32;
            } else if (65281 <= chars[i] && chars[i] <= 65374) {
                chars[i] = (char) (chars[i] - 65248);
            } else {
                chars[i] = (char) (chars[i]);
            }
        }
        return new String(chars);
    }

    /**
     * 转化为全角字符
     *
     * @param s 待转字符串
     * @return 全角字符串
     */
    public static String toFullWidth(String s) {
        if (isEmpty(s)) {
            return s;
        }

        char[] chars = s.toCharArray();
        for (int i = 0, len = chars.length; i < len; ++i) {
            // This is the reverse mapping: space 32 becomes U+3000, and 33–126 shift up by 65248,
            // e.g. '!' 33 + 65248 = 65281. Everything else is left unchanged.
            if (chars[i] == 32) {
                chars[i] = (char) 12288;
            } else if (33 <= chars[i] && chars[i] <= 126) {
                chars[i] = (char) (chars[i] + 65248);
            } else {
                chars[i] = (char) (chars[i]);
            }
        }
        return new String(chars);
    }
}
