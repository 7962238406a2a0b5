/*
 * Hooks around a silent crash send: a veto before the whole send, a veto before each instance
 * flushes, and a notice after each of them.
 */
package com.navercorp.nelo2.android;

/**
 * Asked by the crash handler while it sends a crash in SLIENT mode.
 */
public interface NeloCrashCallback {

    /**
     * @return false to skip sending this crash altogether
     */
    boolean beforeSendNeloCrash(Throwable throwable);

    void finishSendNeloCrash();

    /**
     * @return false to skip flushing this instance's pending logs
     */
    boolean beforeInstanceSendNeloCrash(String instanceName);

    void finishInstanceSendNeloCrash(String instanceName);
}
