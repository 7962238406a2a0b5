/*
 * Chooses the network and storage rule for outgoing events; ALL is the default in both
 * Nelo2Constants and NeloConf.
 */
package com.navercorp.nelo2.android;

/**
 * When events may go to the collector. ALL sends over any connected network; the other modes
 * send over Wi-Fi only. SESSION_BASE never sends from the network check and drops older saved
 * files at init; ONLY_WIFI_WITHOUT_FILE_SAVE drops what it cannot send instead of saving it.
 */
public enum NeloSendMode {
    ALL,
    SESSION_BASE,
    ONLY_WIFI_WITHOUT_FILE_SAVE
}
