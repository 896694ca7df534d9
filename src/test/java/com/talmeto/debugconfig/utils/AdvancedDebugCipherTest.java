/*
 * Checks the debug code generator's contract: the previous, current and next codes are each eight
 * lowercase hexadecimal characters, and the current one differs from both neighbours.
 * checkPassword must accept all three and reject empty, null and non-hex input.
 */
package com.talmeto.debugconfig.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvancedDebugCipherTest {

    @Test
    public void generatesHourlyCodes() {
        String current = AdvancedDebugCipher.currentPassword();
        String previous = AdvancedDebugCipher.previousPassword();
        String next = AdvancedDebugCipher.nextPassword();
        for (String code : new String[] {current, previous, next}) {
            // The code is passed as the failure message, so a bad format reports the offending
            // value.
            assertTrue(code, code.matches("[0-9a-f]{8}"));
        }
        assertNotEquals(current, previous);
        assertNotEquals(current, next);
    }

    @Test
    public void checksCodesOfThreeHours() {
        assertTrue(AdvancedDebugCipher.checkPassword(AdvancedDebugCipher.currentPassword()));
        assertTrue(AdvancedDebugCipher.checkPassword(AdvancedDebugCipher.previousPassword()));
        assertTrue(AdvancedDebugCipher.checkPassword(AdvancedDebugCipher.nextPassword()));
        assertFalse(AdvancedDebugCipher.checkPassword(""));
        assertFalse(AdvancedDebugCipher.checkPassword(null));
        // The right length but outside the hex alphabet, so it is refused.
        assertFalse(AdvancedDebugCipher.checkPassword("zzzzzzzz"));
    }
}
