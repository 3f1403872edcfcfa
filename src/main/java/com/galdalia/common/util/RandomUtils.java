package com.galdalia.common.util;

import java.util.Random;

/**
 * Random values for the landing page's ticker lines.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * A number between min and max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * A masked mobile number such as "138****5678".
     */
    public static String randomUser() {
        return "1" + randomInt(3, 9) + randomInt(0, 9) + "****" + String.format("%04d", randomInt(0, 9999));
    }
}
