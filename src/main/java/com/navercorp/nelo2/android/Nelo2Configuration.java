/*
 * Wraps a possibly null @NeloConf and answers each option from it, or from Nelo2Constants when it
 * is null. Every getter reads the annotation afresh on each call, so nothing is cached and the
 * object holds no other state. protocolFactory is the only getter that can fail: it builds a new
 * factory instance by reflection on every call and falls back to HTTPSFactory.
 */
package com.navercorp.nelo2.android;

import android.util.Log;

import com.navercorp.nelo2.annotation.NeloConf;

/**
 * The settings of NeloLog.init(Application): those of the Application's @NeloConf, or the
 * Nelo2Constants defaults when it has none (then no collector URL or project name is set).
 */
public class Nelo2Configuration {

    private static final String TAG = "[NELO2] Nelo2Configuration";

    /**
     * May be null; every getter tests it before reading, so no getter throws when the annotation
     * is missing.
     */
    private final NeloConf conf;

    public Nelo2Configuration(NeloConf conf) {
        this.conf = conf;
    }

    public String collectorUrl() {
        // Without the annotation this is the empty string, not null, which StringUtils.isEmpty
        // counts as unset.
        return conf != null ? conf.collectorUrl() : "";
    }

    /**
     * A new instance of the annotation's factory class, or an HTTPSFactory when it has no usable
     * no-argument constructor.
     */
    public ProtocolFactory protocolFactory() {
        if (conf != null) {
            try {
                // Reflection fails for an abstract class, a class without a no-argument
                // constructor, or one whose constructor is not accessible from here or throws;
                // each of these lands in the catch below.
                return conf.protocolFactory().getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "[protocolFactory] can't create " + conf.protocolFactory().getName() + " : " + e.getMessage());
            }
        }
        // Reached both without the annotation and after a failed reflective creation, so this
        // method never returns null.
        return new HTTPSFactory();
    }

    public String projectName() {
        return conf != null ? conf.projectName() : "";
    }

    public String projectVersion() {
        return conf != null ? conf.projectVersion() : Nelo2Constants.defaultProjectVersion;
    }

    public String logType() {
        return conf != null ? conf.logType() : Nelo2Constants.defaultLogType;
    }

    public String logSource() {
        return conf != null ? conf.logSource() : Nelo2Constants.defaultLogSource;
    }

    public boolean debug() {
        return conf != null ? conf.debug() : Nelo2Constants.defaultNelo2Debug;
    }

    public NeloSessionMode sendInitLog() {
        return conf != null ? conf.sendInitLog() : Nelo2Constants.defaultNelo2SendInitLog;
    }

    public NeloSendMode sendMode() {
        return conf != null ? conf.sendMode() : Nelo2Constants.defaultNelo2SendMode;
    }

    public Nelo2LogLevel logLevel() {
        return conf != null ? conf.logLevel() : Nelo2Constants.defaultLogLevelFilter;
    }

    public CrashReportMode mode() {
        return conf != null ? conf.mode() : Nelo2Constants.defaultNelo2CrashReportMode;
    }

    public boolean enableSendLogCatMain() {
        return conf != null ? conf.enableSendLogCatMain() : Nelo2Constants.defaultNelo2EnableLogcat;
    }

    public boolean enableSendLogCatRadio() {
        return conf != null ? conf.enableSendLogCatRadio() : Nelo2Constants.defaultNelo2EnableLogcat;
    }

    public boolean enableSendLogCatEvents() {
        return conf != null ? conf.enableSendLogCatEvents() : Nelo2Constants.defaultNelo2EnableLogcat;
    }

    public int resDialogIcon() {
        return conf != null ? conf.resDialogIcon() : 0;
    }

    public int resDialogTitle() {
        return conf != null ? conf.resDialogTitle() : 0;
    }

    public int resDialogText() {
        return conf != null ? conf.resDialogText() : 0;
    }
}
