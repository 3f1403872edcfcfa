/*
 * Checks IdCardUtils. Identity numbers need eighteen characters, a real date and a matching check
 * character, with X in either case. Phone numbers need eleven digits; a second digit of 2 and null
 * are refused.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardUtilsTest {

    @Test
    public void idNumberNeedsFormatDateAndCheckCharacter() {
        assertTrue(IdCardUtils.isValidCardId("11010519491231002X"));
        assertTrue(IdCardUtils.isValidCardId("11010519491231002x"));
        // Same number with the wrong check character.
        assertFalse(IdCardUtils.isValidCardId("110105194912310021"));
        // Month 13 makes the date invalid.
        assertFalse(IdCardUtils.isValidCardId("110105194913310028"));
        assertFalse(IdCardUtils.isValidCardId("1101051949123100"));
    }

    @Test
    public void phoneNumbersAreElevenDigitsFrom13To19() {
        assertTrue(IdCardUtils.isPhoneNumber("13800138000"));
        assertFalse(IdCardUtils.isPhoneNumber("12800138000"));
        assertFalse(IdCardUtils.isPhoneNumber("1380013800"));
        assertFalse(IdCardUtils.isPhoneNumber(null));
    }
}
