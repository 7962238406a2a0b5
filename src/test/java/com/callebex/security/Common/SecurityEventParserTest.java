/*
 * Pins down what SecurityEventParser returns for each category and code. EVENT codes give one
 * formatted result, and S2Auth adds a message. DETECT codes decode a count followed by strings or
 * process records. Unlisted codes and other categories give null. The last test checks the
 * critical-level boundaries of SecurityEventType.
 */
package com.callebex.security.Common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SecurityEventParserTest {

    private final SecurityEventParser parser = SecurityEventParser.getInstance();

    /**
     * These shorthands fix the category, so each test passes only the code and the bytes.
     */
    private Object[] event(int code, byte[] data) {
        return parser.parse(SecurityEventType.EVENT, code, data);
    }

    private Object[] detect(int code, byte[] data) {
        return parser.parse(SecurityEventType.DETECT, code, data);
    }

    @Test
    public void eventCodesGiveHexResultWithMessageOrDecimal() {
        // ENGINE_START gives eight uppercase hex digits: 298 is 0x12A, so the result is 0000012A.
        // UPDATE_DOWNLOADING gives the same number in decimal, 298.
        assertArrayEquals(new Object[]{"0000012A"}, event(SecurityEventType.Event.ENGINE_START, new Payload().integer(298).bytes()));
        // S2AUTH_CALLBACK gives the result as an Integer, followed by the unprefixed text after
        // it.
        assertArrayEquals(new Object[]{1, "session ok"},
                event(SecurityEventType.Event.S2AUTH_CALLBACK, new Payload().integer(1).rest("session ok").bytes()));
        assertArrayEquals(new Object[]{"298"}, event(SecurityEventType.Event.UPDATE_DOWNLOADING, new Payload().integer(298).bytes()));
    }

    @Test
    public void s2AuthCarriesAMessageOnlyForSuccessAndFail() {
        // Result 3 keeps its text. Result 2 gets an empty string even though text follows, and
        // result 1 with no text at all gets an empty string too.
        assertArrayEquals(new Object[]{3, "denied"},
                event(SecurityEventType.Event.S2AUTH_CALLBACK, new Payload().integer(3).rest("denied").bytes()));
        assertArrayEquals(new Object[]{2, ""},
                event(SecurityEventType.Event.S2AUTH_CALLBACK, new Payload().integer(2).rest("ignored").bytes()));
        assertArrayEquals(new Object[]{1, ""}, event(SecurityEventType.Event.S2AUTH_CALLBACK, new Payload().integer(1).bytes()));
    }

    @Test
    public void negativeValuesAreTwosComplementInHexAndSignedInDecimal() {
        // Hex shows the 32-bit two's-complement bits, so -1 is FFFFFFFF and MIN_VALUE is 80000000.
        // Decimal keeps the sign.
        assertArrayEquals(new Object[]{"FFFFFFFF"}, event(SecurityEventType.Event.ENGINE_START, new Payload().integer(-1).bytes()));
        assertArrayEquals(new Object[]{"80000000"}, event(SecurityEventType.Event.ENGINE_START, new Payload().integer(Integer.MIN_VALUE).bytes()));
        assertArrayEquals(new Object[]{"-5"}, event(SecurityEventType.Event.UPDATE_FAIL, new Payload().integer(-5).bytes()));
    }

    @Test
    public void detectListsAndRootProcessRecordsAreDecoded() {
        assertArrayEquals(new Object[]{"abc", "x"},
                detect(SecurityEventType.Detect.DETECT_RUNNING_BAD_PROCESS, new Payload().integer(2).string("abc").string("x").bytes()));

        // Each root-process record is pid, ppid, user id and command line. The count 2 gives two
        // Process objects in payload order.
        Object[] root = detect(SecurityEventType.Detect.DETECT_WEIRD_ROOT_PROCESS, new Payload().integer(2)
                .integer(4242).integer(1).string("root").string("/data/local/tmp/inject")
                .integer(77).integer(4242).string("shell").string("sh").bytes());
        assertEquals(2, root.length);
        SecurityEventParser.Process first = (SecurityEventParser.Process) root[0];
        SecurityEventParser.Process second = (SecurityEventParser.Process) root[1];
        assertEquals(4242, first.pid);
        assertEquals(1, first.ppid);
        assertEquals("root", first.userid);
        assertEquals("/data/local/tmp/inject", first.cmdline);
        assertEquals(77, second.pid);
        assertEquals(4242, second.ppid);
        assertEquals("shell", second.userid);
        assertEquals("sh", second.cmdline);
    }

    @Test
    public void everyListedDetectCodeGivesStringsAndACountOfZeroGivesNone() {
        // Each of these codes decodes a counted string list. The code is put in the failure
        // message.
        int[] listed = {SecurityEventType.Detect.DETECT_INVALID_APK_SIGN, SecurityEventType.Detect.DETECT_INVALID_CORE_SYSTEM_LIBRARY,
                SecurityEventType.Detect.DETECT_INVALID_APP_LIBRARY, SecurityEventType.Detect.DETECT_RUNNING_BAD_APPLICATION,
                SecurityEventType.Detect.DETECT_API_HOOKING, SecurityEventType.Detect.DETECT_INSTALLED_BAD_APPLICATION};
        for (int code : listed) {
            assertArrayEquals("code " + code, new Object[]{"lib.so"}, detect(code, new Payload().integer(1).string("lib.so").bytes()));
        }
        // A count of zero gives an empty array, not null, for both lists and records.
        assertArrayEquals(new Object[0], detect(SecurityEventType.Detect.DETECT_RUNNING_BAD_PROCESS, new Payload().integer(0).bytes()));
        assertArrayEquals(new Object[0], detect(SecurityEventType.Detect.DETECT_WEIRD_ROOT_PROCESS, new Payload().integer(0).bytes()));
    }

    @Test
    public void unlistedDetectCodesAndErrorsGiveNull() {
        byte[] data = new Payload().integer(1).string("x").bytes();
        // Emulator and nothing detections, ERROR events and the unknown category 7 all give null,
        // even with a valid list payload.
        assertNull(detect(SecurityEventType.Detect.DETECT_EMULATOR, data));
        assertNull(detect(SecurityEventType.Detect.DETECT_NOTHING, data));
        assertNull(parser.parse(SecurityEventType.ERROR, SecurityEventType.Error.ERROR_ENGINE_INIT, data));
        assertNull(parser.parse(7, 0, data));
    }

    @Test
    public void criticalDetectionsAreOneToThirtyOneAndSpeedhack() {
        // Critical runs from 1 to 31 inclusive, plus 35; 0, 32, 34 and 36 are not critical.
        assertFalse(SecurityEventType.IsCriticalLevelDectection(0));
        assertTrue(SecurityEventType.IsCriticalLevelDectection(1));
        assertTrue(SecurityEventType.IsCriticalLevelDectection(31));
        assertFalse(SecurityEventType.IsCriticalLevelDectection(32));
        assertFalse(SecurityEventType.IsCriticalLevelDectection(34));
        assertTrue(SecurityEventType.IsCriticalLevelDectection(35));
        assertFalse(SecurityEventType.IsCriticalLevelDectection(36));
    }
}
