/*
 * Runs "seq 1 100000" through ShellUtils, whose output far exceeds a pipe buffer, and checks that
 * the shell exits with 0. The ending "99999100000" shows the last lines were read and joined with
 * no separator.
 */
package com.galdalia.dgk.net.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellUtilsTest {

    @Test(timeout = 30000)
    public void outputBeyondThePipeBufferIsReadAndTheShellEnds() {
        ShellUtils.CommandResult result = ShellUtils.execCommand("seq 1 100000", false);
        assertEquals(0, result.exitCode);
        assertTrue(result.successMsg.endsWith("99999100000"));
    }
}
