package app.util;

import java.util.regex.Pattern;

/**
 * 手机号、身份证号等格式校验
 */
public class IdCardUtils {

    /**
     * Mainland mobile numbers: eleven digits starting 13 to 19.
     */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    /**
     * Eighteen-character resident ID: area, birth date yyyyMMdd, sequence, check character.
     */
    private static final String REGEX_ID_CARD = "^\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private IdCardUtils() {
    }

    public static boolean matches(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean isPhoneNumber(String phone) {
        return matches(REGEX_MOBILE, phone);
    }

    /**
     * Checks the format and the check character, the weighted sum of the first seventeen digits
     * modulo 11.
     */
    public static boolean isValidCardId(String cardId) {
        if (!matches(REGEX_ID_CARD, cardId)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            sum += (cardId.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(cardId.charAt(17));
    }
}
