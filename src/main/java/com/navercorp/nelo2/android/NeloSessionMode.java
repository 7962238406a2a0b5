/*
 * Three settings for the init session log; SEND_SESSION is the default in both Nelo2Constants and
 * NeloConf.
 */
package com.navercorp.nelo2.android;

/**
 * Whether init sends its session log (NeloEvent AppInstalled, SessionCreated or AppUpdated).
 * SEND_SESSION_WITH_SAVE also marks that log with SessionSaved.
 */
public enum NeloSessionMode {
    NONE,
    SEND_SESSION,
    SEND_SESSION_WITH_SAVE
}
