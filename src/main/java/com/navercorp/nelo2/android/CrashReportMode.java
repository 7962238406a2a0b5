/*
 * Names the three ways the crash handler can treat an uncaught exception.
 */
package com.navercorp.nelo2.android;

/**
 * What the crash handler does with an uncaught exception: NONE passes it on, SLIENT sends it
 * first, DIALOG asks the user through CrashReportDialog.
 */
public enum CrashReportMode {
    NONE,
    SLIENT,
    DIALOG
}
