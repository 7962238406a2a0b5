/*
 * Declares the Application-level settings that Nelo2Configuration reads. RUNTIME retention keeps
 * the annotation visible to reflection while the app runs, and TYPE limits it to classes.
 */
package com.navercorp.nelo2.annotation;

import com.navercorp.nelo2.android.CrashReportMode;
import com.navercorp.nelo2.android.HTTPSFactory;
import com.navercorp.nelo2.android.Nelo2Constants;
import com.navercorp.nelo2.android.Nelo2LogLevel;
import com.navercorp.nelo2.android.NeloSendMode;
import com.navercorp.nelo2.android.NeloSessionMode;
import com.navercorp.nelo2.android.ProtocolFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Settings for NeloLog.init(Application), put on the Application subclass. Enum defaults match
 * Nelo2Constants.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NeloConf {

    /**
     * Has no default, so every use must set collectorUrl and projectName.
     */
    String collectorUrl();

    /**
     * The class needs a no-argument constructor; otherwise Nelo2Configuration logs the failure and
     * uses HTTPSFactory.
     */
    Class<? extends ProtocolFactory> protocolFactory() default HTTPSFactory.class;

    String projectName();

    String projectVersion() default Nelo2Constants.defaultProjectVersion;

    String logType() default Nelo2Constants.defaultLogType;

    String logSource() default Nelo2Constants.defaultLogSource;

    boolean debug() default Nelo2Constants.defaultNelo2Debug;

    /**
     * The enum defaults here are written as enum constants, not Nelo2Constants fields, because the
     * default of an enum-typed annotation element must be an enum constant.
     */
    NeloSessionMode sendInitLog() default NeloSessionMode.SEND_SESSION;

    NeloSendMode sendMode() default NeloSendMode.ALL;

    Nelo2LogLevel logLevel() default Nelo2LogLevel.DEBUG;

    CrashReportMode mode() default CrashReportMode.SLIENT;

    boolean enableSendLogCatMain() default Nelo2Constants.defaultNelo2EnableLogcat;

    boolean enableSendLogCatRadio() default Nelo2Constants.defaultNelo2EnableLogcat;

    boolean enableSendLogCatEvents() default Nelo2Constants.defaultNelo2EnableLogcat;

    /** Resource ids for CrashReportDialog; 0 keeps its built-in icon and texts. */
    int resDialogIcon() default 0;

    int resDialogTitle() default 0;

    int resDialogText() default 0;
}
