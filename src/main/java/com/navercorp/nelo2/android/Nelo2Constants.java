/*
 * Holds the fallback values Nelo2Configuration returns when the Application has no @NeloConf, and
 * the keys custom messages may not use.
 */
package com.navercorp.nelo2.android;

/**
 * Defaults for every option that is not set through NeloLog or @NeloConf.
 */
public class Nelo2Constants {

    public static final boolean defaultNelo2Enable = true;
    public static final boolean defaultNelo2Debug = false;
    public static final boolean defaultNelo2EnableLogcat = false;
    public static final NeloSessionMode defaultNelo2SendInitLog = NeloSessionMode.SEND_SESSION;
    public static final NeloSendMode defaultNelo2SendMode = NeloSendMode.ALL;
    /**
     * SLIENT, so without configuration a crash is sent before it is passed on, with no dialog.
     */
    public static final CrashReportMode defaultNelo2CrashReportMode = CrashReportMode.SLIENT;
    /**
     * DEBUG has the lowest severity, so this filter lets every level through.
     */
    public static final Nelo2LogLevel defaultLogLevelFilter = Nelo2LogLevel.DEBUG;

    public static final String defaultLogType = "nelo2-log";
    public static final String defaultLogSource = "nelo2-android";
    /**
     * Also used as a NeloConf default; a String can be shared there because it is a compile-time
     * constant.
     */
    public static final String defaultProjectVersion = "1.0";

    /**
     * Keys the event itself writes, at the top level or among the system messages. Custom
     * messages share the fields map with the system messages, so these keys are refused there.
     */
    public static final String[] reservedKeyword = {
            "projectName", "projectVersion", "body", "sendTime", "host", "logSource", "logType",
            "logLevel", "errorCode", "UserId", "Location", "SessionID", "NeloInstallID", "Platform",
            "DeviceModel", "NeloSDK", "NetworkType", "Rooted", "Carrier", "CountryCode", "Locale",
            "Exception", "Cause", "DmpData", "LogcatMain", "LogcatRadio", "LogcatEvents"
    };
}
