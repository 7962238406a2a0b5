/*
 * Ranks log levels by a fixed severity number that filtering compares; for example, a WARN filter
 * (3) keeps ERROR (4) but drops INFO (2).
 */
package com.navercorp.nelo2.android;

/**
 * Log levels in rising order. An event passes the filter when its severity is at least the
 * filter's severity.
 */
public enum Nelo2LogLevel {
    DEBUG(1),
    INFO(2),
    WARN(3),
    ERROR(4),
    FATAL(5);

    private final int severity;

    Nelo2LogLevel(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }
}
