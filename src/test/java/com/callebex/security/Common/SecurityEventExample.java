/*
 * Prints what SecurityEventParser returns for sample payloads of four event kinds, built with
 * Payload in the native layout. It then prints which detection codes count as critical.
 */
package com.callebex.security.Common;

import java.util.Arrays;

import org.junit.Test;

/**
 * What the parser makes of events laid out as the native side sends them (not part of the default
 * test run): mvn -q test -Dtest=SecurityEventExample
 */
public class SecurityEventExample {

    @Test
    public void run() {
        SecurityEventParser parser = SecurityEventParser.getInstance();

        // 298 comes back as hex text, 0000012A.
        Object[] start = parser.parse(SecurityEventType.EVENT, SecurityEventType.Event.ENGINE_START,
                new Payload().integer(298).bytes());
        System.out.println("ENGINE_START 298 -> " + Arrays.toString(start));

        // The S2Auth result is a bare integer, and the message follows it with no length prefix.
        Object[] auth = parser.parse(SecurityEventType.EVENT, SecurityEventType.Event.S2AUTH_CALLBACK,
                new Payload().integer(SecurityEventType.S2Auth.S2AUTH_RESULT_SUCCESS).rest("session ok").bytes());
        System.out.println("S2AUTH_CALLBACK 1 \"session ok\" -> " + Arrays.toString(auth));

        Object[] processes = parser.parse(SecurityEventType.DETECT, SecurityEventType.Detect.DETECT_RUNNING_BAD_PROCESS,
                new Payload().integer(2).string("memory-editor").string("speed-tool").bytes());
        System.out.println("DETECT_RUNNING_BAD_PROCESS -> " + Arrays.toString(processes));

        // One record: count 1, then pid 4242, ppid 1, user id and command line. The result's first
        // element is cast to Process to read its fields.
        Object[] root = parser.parse(SecurityEventType.DETECT, SecurityEventType.Detect.DETECT_WEIRD_ROOT_PROCESS,
                new Payload().integer(1).integer(4242).integer(1).string("root").string("/data/local/tmp/inject").bytes());
        SecurityEventParser.Process process = (SecurityEventParser.Process) root[0];
        System.out.println("DETECT_WEIRD_ROOT_PROCESS -> pid " + process.pid + ", ppid " + process.ppid
                + ", user " + process.userid + ", cmdline " + process.cmdline);

        // These codes lie on both sides of the critical range 1 to 31 and around 35.
        for (int code : new int[]{0, 1, 29, 31, 32, 35, 50}) {
            System.out.println("IsCriticalLevelDectection(" + code + ") -> " + SecurityEventType.IsCriticalLevelDectection(code));
        }
    }
}
