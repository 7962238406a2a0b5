/*
 * A checked exception. The two-argument form joins title and message with no separator; for
 * example, "[send]" and "failed" give "[send]failed".
 */
package com.navercorp.nelo2.android.exception;

/**
 * A checked failure of the reporter: bad settings, a missing event or a failed send.
 */
public class Nelo2Exception extends Exception {

    public Nelo2Exception(String message) {
        super(message);
    }

    public Nelo2Exception(String title, String message) {
        super(title + message);
    }
}
