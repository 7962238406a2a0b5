/*
 * A single callback that reports the outcome of one NDK dump send.
 */
package com.navercorp.nelo2.android;

/**
 * Told on the main thread whether an NDK dump was sent (and deleted when asked).
 */
public interface NeloSendNDKDumpCallback {

    void afterSendNDKDump(Boolean result);
}
