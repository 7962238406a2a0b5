/*
 * Holds the state of one named logging instance and turns log, crash, logcat and native-dump calls
 * into events built by a Transport. initInternal must run first. It reads or creates encrypted
 * install-ID and app-version files under the app's files directory, builds the Transport and a
 * JSONLogFilesHandler, sets isInitialized, and may queue a one-time session log. After that, each
 * log method checks initialization, the enable flag and usually the level filter, then tags the
 * event with instanceName and puts it on the queue shared through NeloLog. flushInternal drains
 * that queue and the file handler's saved events, routing each one to the Transport registered for
 * its instance name; option fields left null fall back to Nelo2Constants defaults.
 */
package com.navercorp.nelo2.android;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.exception.Nelo2Exception;
import com.navercorp.nelo2.android.util.AndroidUtil;
import com.navercorp.nelo2.android.util.IOUtils;
import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.android.util.Nelo2Security;
import com.navercorp.nelo2.android.util.NetworkUtil;
import com.navercorp.nelo2.android.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

public class NeloLogInstance {

    /**
     * Suffix on the install-ID and app-version file names built in initInternal. Changing it hides
     * the existing files, so the next init takes the fresh-install branch.
     */
    public final String META_FILE_VERSION = "v2";

    /**
     * Custom-message keys must match this in full: one or more ASCII letters, then letters,
     * digits, underscore or hyphen. For example "user_id" and "Build-2" pass, while "2build" and
     * "my key" do not.
     */
    public final String regex = "[a-zA-Z]+[a-zA-Z0-9_-]*";
    /**
     * Compiled once per instance; checkCustomMessageKey uses matches(), so the whole key must fit
     * the pattern.
     */
    public final Pattern pattern = Pattern.compile(regex);
    private final String TAG = "[NELO2] NeloLog";
    //Nelo Project Information
    private String projectName = null;
    /**
     * Set in initInternal. projectName also becomes part of the app-version file name, so each
     * project keeps its own stored version.
     */
    private String projectVersion = null;

    //Session ID
    private String sessionID = null;

    //Android Informatin
    private Application androidApplication = null;
    /**
     * Both are set at the start of initInternal. getFilesDirInternal reads androidContext, so the
     * file paths can only be built after this assignment.
     */
    private Context androidContext = null;

    //Nelo
    private String instanceName = "NELO_Default";
    /**
     * Created by initInternal. Setters that forward to it (send mode, logcat flags) check for
     * null, so they can be called before init and take effect later.
     */
    private Transport transport = null;
    /**
     * Store for events saved to files. It is created during init with NELO_FILE_QUEUE_MAX_SIZE,
     * and flushInternal resends what it holds.
     */
    private JSONLogFilesHandler fileHandler = null;
    /**
     * Becomes true once the init session log is queued, so a later init on the same instance does
     * not queue it again.
     */
    private boolean sendSessionLog = false;

    /**
     * Gate checked by initCheck. It is set during initInternal before the session log is sent,
     * because that send goes through the checked path.
     */
    private boolean isInitialized = false;

    //option variables
    private Boolean nelo2Enable = null;
    /**
     * These option fields stay null until a setter runs, and each getter then returns the matching
     * Nelo2Constants default. This keeps "never set" distinct from an explicit value.
     */
    private Boolean debug = null;
    private Boolean enableLogcatMain = null;
    private Boolean enableLogcatRadio = null;
    private Boolean enableLogcatEvents = null;
    private NeloSessionMode sendInitLog = null;
    private Nelo2LogLevel logLevelFilter = null;
    private NeloSendMode neloSendMode = null;
    private CrashReportMode crashReportMode = null;

    //file queue option variables
    private int NELO_FILE_QUEUE_MAX_SIZE = 1048576;
    /**
     * Upper bound enforced by setMaxFileSizeInternal: 5242880 bytes, that is 5 × 1048576.
     */
    private final int LIMIT_NELO_MAX_FILE_SIZE = 5242880;

    //real time mode
    private Boolean neloSendRealTime = null;
    
    /**
     * NeloLogInstance is Initialized
     *
     * @return
     */
    public boolean isInit() {
        // Returns the same flag as isInitialized().
        return isInitialized();
    }

    /**
     * get NeloLogInstance Project Name
     * project name is added to Nelo Params
     *
     * @return
     */
    protected String getProjectName() {
        return projectName;
    }

    /**
     * set Nelo Project Name
     * project name is added to Nelo Params
     *
     * @param projectName
     */
    protected void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Records whether the one-time session log has been queued; initInternal reads it before
     * sending.
     */
    protected void setSendSessionLog(boolean send) {
        this.sendSessionLog = send;
    }

    protected boolean getSendSessionLog() {
        return this.sendSessionLog;
    }

    /**
     * Nelo Project Version
     * project version is added to Nelo Params
     *
     * @return
     */
    protected String getProjectVersion() {
        return projectVersion;
    }

    /**
     * Nelo Project Version
     * project version is added to Nelo Params
     *
     * @param projectVersion
     */
    protected void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    /**
     * get max file queue's size
     *
     * @return
     */
    protected int getMaxFileSize() {
        return this.getMaxFileSizeInternal();
    }

    /**
     * Size reported by the file handler, or 0 before init.
     */
    protected int getFileSize() {
        return getFileSizeInternal();
    }

    /**
     * set max file queue's size
     * values above 5M are capped to 5M
     *
     * @param maxFileSize
     */
    protected void setMaxFileSize(int maxFileSize) {
        setMaxFileSizeInternal(maxFileSize);
    }

    /**
     * get file directory
     *
     * @return
     */
    protected String getFilesDir() {
        return getFilesDirInternal();
    }

    /**
     * init with nickname
     * @param nickName
     * @param application
     * @param reportServerUrl
     * @param protocolFactory
     * @param projectName
     * @param projectVersion
     * @param userId
     * @return
     */
    protected boolean init(String nickName, Application application, String reportServerUrl, ProtocolFactory protocolFactory, String projectName, String projectVersion, String userId) {
        return initInternal(nickName, application, reportServerUrl, protocolFactory, projectName, projectVersion, userId);
    }

    /**
     * Same as the seven-argument init, with an empty user ID.
     */
    protected boolean init(String nickName, Application application, String reportServerUrl, ProtocolFactory protocolFactory, String projectName, String projectVersion) {
        return initInternal(nickName, application, reportServerUrl, protocolFactory, projectName, projectVersion, "");
    }

    /**
     * flush all event
     */
    protected void flush() {
        flushInternal();
    }

    /**
     * setUserID
     *
     * @param userID
     */
    protected void setUserID(String userID) {
        setUserIDInternal(userID);
    }

    /**
     * set Nelo2 Send Log Type
     *
     * @param logType
     */
    protected void setLogType(String logType) {
        setLogTypeInternal(logType);
    }

    protected String getLogType() {
        return getLogTypeInternal();
    }

    protected void setLogSource(String l_logSource) {
        setLogSourceInternal(l_logSource);
    }

    protected String getLogSource() {
        return getLogSourceInternal();
    }


    protected void putCustomMessage(String key, String value) {
        putCustomMessageInternal(key, value);
    }

    protected void clearCustomMessage() {
        clearCustomMessageInternal();
    }

    protected void removeCustomMessage(String key) {
        removeCustomMessageInternal(key);
    }

    /**
     * Both overloads end in sendInteranl; this one passes no Throwable.
     */
    private void send(Nelo2LogLevel errorLevel, String errorCode, String message, String errorLocation) {
        sendInteranl(errorLevel, errorCode, message, errorLocation, null);
    }

    private void send(Nelo2LogLevel errorLevel, String errorCode, String message, String errorLocation, Throwable exception) {
        sendInteranl(errorLevel, errorCode, message, errorLocation, exception);
    }

    /**
     * Each level-named method below only picks a Nelo2LogLevel and forwards its arguments. A
     * missing errorLocation or exception is passed on as null.
     */
    protected void debug(Throwable exception, String errorCode, String message, String errorLocation) {
        send(Nelo2LogLevel.DEBUG, errorCode, message, errorLocation, exception);
    }

    protected void debug(Throwable exception, String errorCode, String message) {
        send(Nelo2LogLevel.DEBUG, errorCode, message, null, exception);
    }

    protected void debug(String errorCode, String message, String errorLocation) {
        send(Nelo2LogLevel.DEBUG, errorCode, message, errorLocation);
    }

    protected void debug(String errorCode, String message) {
        send(Nelo2LogLevel.DEBUG, errorCode, message, null);
    }

    protected void info(Throwable exception, String errorCode, String message, String errorLocation) {
        send(Nelo2LogLevel.INFO, errorCode, message, errorLocation, exception);
    }

    protected void info(Throwable exception, String errorCode, String message) {
        send(Nelo2LogLevel.INFO, errorCode, message, null, exception);
    }

    protected void info(String errorcode, String message, String errorLocation) {
        send(Nelo2LogLevel.INFO, errorcode, message, errorLocation);
    }

    protected void info(String errorCode, String message) {
        send(Nelo2LogLevel.INFO, errorCode, message, null);
    }

    protected void warn(Throwable exception, String errorCode, String message, String errorLocation) {
        send(Nelo2LogLevel.WARN, errorCode, message, errorLocation, exception);
    }

    protected void warn(Throwable exception, String errorCode, String message) {
        send(Nelo2LogLevel.WARN, errorCode, message, null, exception);
    }

    protected void warn(String errorcode, String message, String errorLocation) {
        send(Nelo2LogLevel.WARN, errorcode, message, errorLocation);
    }

    protected void warn(String errorCode, String message) {
        send(Nelo2LogLevel.WARN, errorCode, message, null);
    }


    protected void error(Throwable exception, String errorCode, String message, String errorLocation) {
        send(Nelo2LogLevel.ERROR, errorCode, message, errorLocation, exception);
    }

    protected void error(Throwable exception, String errorCode, String message) {
        send(Nelo2LogLevel.ERROR, errorCode, message, null, exception);
    }

    protected void error(String errorcode, String message, String errorLocation) {
        send(Nelo2LogLevel.ERROR, errorcode, message, errorLocation);
    }

    protected void error(String errorCode, String message) {
        send(Nelo2LogLevel.ERROR, errorCode, message, null);
    }

    protected void fatal(Throwable exception, String errorCode, String message, String errorLocation) {
        send(Nelo2LogLevel.FATAL, errorCode, message, errorLocation, exception);
    }

    protected void fatal(Throwable exception, String errorCode, String message) {
        send(Nelo2LogLevel.FATAL, errorCode, message, null, exception);
    }

    protected void fatal(String errorcode, String message, String errorLocation) {
        send(Nelo2LogLevel.FATAL, errorcode, message, errorLocation);
    }

    protected void fatal(String errorCode, String message) {
        send(Nelo2LogLevel.FATAL, errorCode, message, null);
    }

    /**
     * Queued crash report: sendSync is false, so the event waits on the shared queue.
     */
    protected void crash(Throwable exception, String errorCode, String message, String errorLocation) {
        crash(exception, errorCode, message, errorLocation, false);
    }

    /**
     * With sendSync true, the report is sent on the calling thread through the Transport instead
     * of being queued.
     */
    void crash(Throwable exception, String errorCode, String message, String errorLocation, Boolean sendSync) {
        sendCrashInteranl(Nelo2LogLevel.FATAL, errorCode, message, errorLocation, null, exception, sendSync);
    }
    
    /**
     * send NDK Crash
     * @param ndkCrashParam
     * @param sessionID
     * @param bytes
     */
    protected Boolean androidNDKCrash(SendNDKDumpParams ndkCrashParam, String sessionID, byte[] bytes) {
        // Called by SendAndroidNDKDump after the dump file is read. It queues the bytes as a FATAL
        // native crash report under the given session ID.
        return sendAndroidNDKDumpInternal(Nelo2LogLevel.FATAL, ndkCrashParam, sessionID, bytes);
    }

    protected void crash(Throwable exception, String errorCode, String message) {
        sendCrashInteranl(Nelo2LogLevel.FATAL, errorCode, message, null, null, exception, false);
    }

    /**
     * BrokenInfo reports take an explicit session ID and go through a path without the
     * level-filter check.
     */
    protected void crash(BrokenInfo brokenInfo, String errorCode, String message, String errorLocation, String sessionID) {
        sendCrashInteranl(Nelo2LogLevel.FATAL, errorCode, message, errorLocation, sessionID, brokenInfo);
    }

    /**
     * Sends an INFO event carrying three logcat buffers with the filter lowered to DEBUG. Before
     * init it does nothing.
     */
    protected void sendLogcat(String errorCode, String message, String errorLocation) {
        sendLogCatInternal(errorCode, message, errorLocation);
    }

    protected void sendAndroidNDKDump(String errorMessage, String errorCode, String errorLocation, File ndkDumpFile, boolean deleteFile, NeloSendNDKDumpCallback callback) {
        // Returns at once. The dump is handled on a background task, and the callback later
        // receives that task's result.
        sendAndroidNDKDumpInternal(errorMessage, errorCode, errorLocation, ndkDumpFile, deleteFile, callback);
    }

    protected void sendLogcat(String errorCode, String message) {
        sendLogcat(errorCode, message, null);
    }

    protected boolean clearLogcat() {
        // Blocks the caller until the logcat clear task has finished.
        return this.clearLogcatInternal();
    }

    protected String getSessionID() {
        // Lazily creates an upper-case random UUID when no session exists yet. initInternal
        // replaces it with a fresh one on every init.
        if (this.sessionID == null) {
            String uuid = StringUtils.defaultIsNull(UUID.randomUUID(), "-");
            this.sessionID = uuid.toUpperCase();
        }
        return sessionID;
    }

    protected void setSessionID(String sessionID) {
        try {
            // A null argument throws NullPointerException here, and the catch turns the session
            // into "-". An existing Transport handle is updated too, so events built afterward
            // carry the same ID.
            this.sessionID = sessionID.toUpperCase();
            if (this.getTransport() != null) {
                this.getTransport().getHandle().sessiodID = this.sessionID;
            }
        } catch (Exception e) {
            Log.e(TAG, "setSessionID occur error");
            this.sessionID = "-";
        }
    }

    protected void setNeloInstallID(String id) {
        try {
            // Before init there is no Transport, so only later calls reach the handle; the first
            // Transport gets the ID through its constructor. A null ID is logged and changes
            // nothing.
            String installid = id.toUpperCase();
            if (this.getTransport() != null) {
                this.getTransport().getHandle().neloInstallId = installid;
            }
        } catch (Exception e) {
            Log.e(TAG, "neloInstallID occur error");
        }
    }

    /**
     * These three setters store the flag and also apply it to an existing Transport, so they work
     * both before and after init.
     */
    public void setEnableLogcatMain(boolean isEnable) {
        this.setEnableLogcatMainInternal(isEnable);
    }

    public void setEnableLogcatRadio(boolean isEnable) {
        this.setEnableLogcatRadioInternal(isEnable);
    }

    public void setEnableLogcatEvents(boolean isEnable) {
        this.setEnableLogcatEventsInternal(isEnable);
    }

    /**
     * Stored only. The Transport and file handler receive the debug flag when init creates them.
     */
    public void setDebug(boolean debug) {
        this.setDebugInternal(debug);
    }

    public void setSendInitLog(NeloSessionMode sendInitLog) {
        this.setSendInitLogInternal(sendInitLog);
    }

    public NeloSessionMode getSendInitLog() {
        return this.getSendInitLogInternal();
    }

    public void setNeloEnable(boolean enable) {
        this.setNeloEnableInternal(enable);
    }

    public boolean getNeloEnable() {
        return this.getNeloEnableInternal();
    }

    public void setNeloSendMode(NeloSendMode neloSendMode) {
        this.setNeloSendModeInternal(neloSendMode);
    }

    public NeloSendMode getNeloSendMode() {
        return this.getNeloSendModeInternal();
    }

    /**
     * Stored here and checked by this class in its send paths; the Transport is not told.
     */
    public void setLogLevelFilter(Nelo2LogLevel logLevel) {
        this.setLogLevelFilterInternal(logLevel);
    }

    public Nelo2LogLevel getLogLevelFilter() {
        return this.getLogLevelFilterInternal();
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    protected Transport getTransport() {
        return transport;
    }

    public JSONLogFilesHandler getFileHandler() {
        return fileHandler;
    }

    public String getInstanceName() {
        return this.instanceName;
    }

    /**
     * initInternal overwrites this with its nickName argument. Events are tagged with the current
     * value, and NeloLog.getTransport routes them by it.
     */
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Flush all current message.
     */
    private synchronized void flushInternal() {
        try {
            // Before init, the RuntimeException from initCheck is caught below and only logged.
            initCheck();
            // The loop ends only because get() takes the event off the queue. Events whose
            // instance has no Transport are removed without being sent.
            while (NeloLog.getLogQueue().size() > 0) {
                NeloEvent neloEvent = NeloLog.getLogQueue().get();
                Transport tmpTransport = NeloLog.getTransport(neloEvent.getInstanceName());
                if (tmpTransport != null) {
                    // The send mode is forced to ALL for this single send and then restored, so
                    // the configured mode does not hold back flushed events.
                    NeloSendMode oldSendMode = tmpTransport.getNeloSendMode();
                    tmpTransport.setNeloSendMode(NeloSendMode.ALL);
                    tmpTransport.sendNeloEvent(neloEvent);
                    tmpTransport.setNeloSendMode(oldSendMode);
                }
            }

            // Events saved by the file handler are sent the same way once the in-memory queue is
            // empty.
            List<NeloEvent> list = fileHandler.getExistingLog();

            for (NeloEvent each : list) {
                Transport tmpTransport = NeloLog.getTransport(each.getInstanceName());
                if (tmpTransport != null) {
                    NeloSendMode oldSendMode = tmpTransport.getNeloSendMode();
                    tmpTransport.setNeloSendMode(NeloSendMode.ALL);
                    tmpTransport.sendNeloEvent(each);
                    tmpTransport.setNeloSendMode(oldSendMode);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[flushInternal] : " + e.getMessage());
        }
    }

    private boolean initInternal(final String nickName, final Application application, final String reportServerUrl, final ProtocolFactory protocolFactory, final String projectName, final String projectVersion, final String userId) {
        try {
            String createSessionRemark = "SessionCreated";
            String neloEvent;
            // Only Nelo2Exception is caught at the end. Any other exception raised in this method,
            // such as from a null application, reaches the caller.
            StringUtils.checkVersionStr(projectVersion);
            this.androidApplication = application;
            this.androidContext = application.getApplicationContext();
            // The nickname becomes the instance name used to tag events and to find their
            // Transport during a flush.
            this.instanceName = nickName;

            this.setProjectName(projectName);
            this.setProjectVersion(projectVersion);

            String neloInstallID;

            // Both paths depend on androidContext being set above. For example, with projectName
            // "demo" the version file is <filesDir>/nelo2_app_version_demo.id_v2.
            String installIDPath = this.getFilesDir() + File.separator + "nelo2_install.id_" + META_FILE_VERSION;
            File neloInstallIDFile = new File(installIDPath);
            String neloAppIDPath = this.getFilesDir() + File.separator + "nelo2_app_version_" + projectName + ".id_" + META_FILE_VERSION;
            File neloAppIDFile = new File(neloAppIDPath);
            //UUID
            if (neloInstallIDFile.exists()) {
                neloInstallID = readDeviceId(neloInstallIDFile, "");
                neloEvent = "SessionCreated";

                String nowAppVersion = projectVersion;
                // A missing or unreadable version file yields "NoSavedVersion", which then counts
                // as a change, e.g. "SessionCreated > App Updated : NoSavedVersion -> 1.2.0".
                String beforeAppVersion = readDeviceId(neloAppIDFile, "NoSavedVersion");

                // Example: stored "1.0.3", now "1.1.0". The file is rewritten, the event becomes
                // "AppUpdated", and the remark reads "SessionCreated > App Updated : 1.0.3 ->
                // 1.1.0". If the write fails, the session is reported as a plain "SessionCreated".
                if (!nowAppVersion.equalsIgnoreCase(beforeAppVersion)) {
                    try {
                        saveDataToFile(nowAppVersion, neloAppIDFile);
                        neloEvent = "AppUpdated";
                        createSessionRemark = "SessionCreated > App Updated : " + beforeAppVersion + " -> " + nowAppVersion;
                    } catch (Exception e) {
                        // keep reporting a plain session creation
                    }
                }

            } else {
                // No install-ID file: a new random ID is generated and stored encrypted, and the
                // session is reported as "AppInstalled".
                neloEvent = "AppInstalled";
                try {
                    neloInstallID = StringUtils.defaultIsNull(UUID.randomUUID(), "");

                    if (StringUtils.isNotEmpty(neloInstallID)) {
                        saveDataToFile(neloInstallID, neloInstallIDFile);
                    }
                    createSessionRemark = "SessionCreated > App Installed";

                } catch (Exception e) {
                    // If the ID cannot be stored, no ID is kept for this run and the event falls
                    // back to "SessionCreated"; the next init takes this branch again.
                    neloInstallID = "";
                    NeloLog.neloInstallId = "";
                    neloEvent = "SessionCreated";
                }

                try {
                    // The version is saved so the next init can compare against it and detect an
                    // update.
                    if (StringUtils.isNotEmpty(projectVersion)) {
                        saveDataToFile(projectVersion, neloAppIDFile);
                    }
                } catch (Exception e) {
                    // version file is optional
                }
            }
            // An empty ID is not published, so neither the Transport nor NeloLog.neloInstallId
            // receives it here.
            if (StringUtils.isNotEmpty(neloInstallID)) {
                this.setNeloInstallID(neloInstallID);
                NeloLog.neloInstallId = neloInstallID;
            }

            // Every init starts a new session ID, and the Transport created next is built with it.
            this.setSessionID(StringUtils.defaultIsNull(UUID.randomUUID(), "-"));
            /////////////////////

            this.transport = new Transport(this.androidContext, projectName, projectVersion, reportServerUrl, protocolFactory, userId, StringUtils.defaultIsNull(neloInstallID, ""), StringUtils.defaultIsNull(this.getSessionID(), "-"), this.getDebugInternal());
            // The new Transport receives the current option values, including any set before init.
            transport.setInstancename(this.getInstanceName());
            transport.setEnableLogcatMain(this.getEnableLogcatMainInternal());
            transport.setEnableLogcatRadio(this.getEnableLogcatRadioInternal());
            transport.setEnableLogcatEvents(this.getEnableLogcatEventsInternal());
            transport.setRooted(AndroidUtil.isRooted());
            transport.setLocale(AndroidUtil.getLocale());
            // When getSystemService returns null for telephony, carrier and country code are left
            // unset.
            TelephonyManager tm = (TelephonyManager) this.androidContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {
                transport.setCarrier(StringUtils.defaultIsNull(tm.getNetworkOperatorName(), "Unknown"));
                transport.setCountryCode(AndroidUtil.getCountry(tm));
            }

            transport.setNeloSendMode(this.getNeloSendMode());

            // Set before the file handler and session log: the debug call below goes through
            // initCheck and would otherwise be rejected.
            this.isInitialized = true;
            fileHandler = new JSONLogFilesHandler(instanceName, this.getDebugInternal());
            fileHandler.setMaxFileSize(NELO_FILE_QUEUE_MAX_SIZE);
            // SESSION_BASE discards events saved from earlier runs. Other modes resend them in the
            // background when NetworkUtil allows the current mode to send.
            if (this.getNeloSendMode() == NeloSendMode.SESSION_BASE) {
                fileHandler.clearLog();
            } else {
                if (NetworkUtil.checkNeloCanSendLog(this.androidContext, this.getNeloSendMode())) {
                    fileHandler.sendExistingLogAsync();
                }
            }
            NeloSessionMode sendInitLogMode = this.getSendInitLog();

            // Runs once per instance. The filter is lowered to DEBUG and the log type set to
            // "NeloInit" so the debug message passes. Afterwards the type, filter and custom keys
            // are restored so later user logs are unaffected.
            if (getSendSessionLog() == false) {
                if (sendInitLogMode != NeloSessionMode.NONE) {
                    String oldLogType = this.getLogType();
                    Nelo2LogLevel oldLevel = this.getLogLevelFilter();
                    this.setLogLevelFilter(Nelo2LogLevel.DEBUG);
                    this.setLogType("NeloInit");
                    this.putCustomMessage("NeloEvent", neloEvent);

                    if (sendInitLogMode == NeloSessionMode.SEND_SESSION_WITH_SAVE) {
                        this.putCustomMessage("SessionSaved", "true");
                    }

                    // Queued like any debug log, with NeloEvent (and SessionSaved for
                    // SEND_SESSION_WITH_SAVE) attached as custom messages.
                    this.debug("", createSessionRemark);
                    this.setLogType(oldLogType);
                    this.setLogLevelFilter(oldLevel);
                    this.removeCustomMessage("NeloEvent");
                    if (sendInitLogMode == NeloSessionMode.SEND_SESSION_WITH_SAVE) {
                        this.removeCustomMessage("SessionSaved");
                    }
                    this.setSendSessionLog(true);
                }

            }

            LogUtil.printDebugLog(debug, TAG, "[neloLogInstance] init : " + this.checkParam());
            LogUtil.printDebugLog(debug, TAG, "[neloLogInstance] transport : " + this.getTransport().checkParams());
        } catch (Nelo2Exception nelo2Exception) {
            Log.e(TAG, "[Init] error occur : " + nelo2Exception.getMessage());
        }
        // True after a successful init. After a Nelo2Exception it keeps its previous value, which
        // is false on a first init.
        return this.isInitialized;

    }

    /**
     * Creates the file if needed and writes the UTF-8 bytes encrypted through Nelo2Security.
     * Failures are rethrown so initInternal can pick its fallback.
     */
    private void saveDataToFile(String data, File saveFile) throws Exception {
        FileWriter file = null;
        BufferedWriter out = null;
        try {

            saveFile.createNewFile();
            Nelo2Security.encryptToFile(data.getBytes("UTF-8"), saveFile);
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(file);
        }
    }

    /**
     * Returns the decrypted file content, or defaultValue when the file is missing or cannot be
     * decrypted. Shared by the install-ID and app-version files.
     */
    private String readDeviceId(File readFile, String defaultValue) {
        String neloInstallID = defaultValue;
        try {
            neloInstallID = Nelo2Security.decryptFromFile(readFile);
        } catch (Exception e) {
            // fall back to the default value
        }
        return neloInstallID;
    }

    /**
     * Common path of the level methods: check init, then the enable flag, then severity. An event
     * passes when errorLevel's severity is not below the filter's. A null message becomes "Nelo
     * Log". The event is queued rather than sent, and flushInternal drains the same queue.
     * Failures, including calls before init, are logged and never thrown.
     */
    private void sendInteranl(Nelo2LogLevel errorLevel, String errorCode, String message, String errorLocation, Throwable exception) {
        try {
            initCheck();
            if (this.getNeloEnable() == false) {
                Log.w(TAG, "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
                return;
            }
            if (this.getLogLevelFilter().getSeverity() <= errorLevel.getSeverity()) {
                NeloEvent event = this.transport.getNeloEvent(StringUtils.defaultIsNull(message, "Nelo Log"), errorLevel.name(), errorCode, errorLocation, System.currentTimeMillis(), exception);
                // The instance name lets a flush route the event back to this instance's
                // Transport.
                event.setInstanceName(this.getInstanceName());
                NeloLog.getLogQueue().put(event);
            } else {
                Log.d(TAG, "[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : " + this.getLogLevelFilter().name() + " / now LogLevel : " + errorLevel.name());
            }
        } catch (Nelo2Exception nelo2Exception) {
            Log.e(TAG, "[sendInteranl] : " + nelo2Exception.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "[sendInteranl] : " + e.getMessage());
        }
    }
    
    /**
     * Like sendInteranl but builds a crash report. With sendSync true, it sends on the calling
     * thread through the Transport registered under the instance name and skips the queue. A null
     * sendSync ends in the generic catch.
     */
    private void sendCrashInteranl(Nelo2LogLevel errorLevel, String errorCode, String message, String errorLocation, String sessionID, Throwable exception, Boolean sendSync) {
        try {
            initCheck();
            if (this.getNeloEnable() == false) {
                Log.w(TAG, "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
                return;
            }
            if (this.getLogLevelFilter().getSeverity() <= errorLevel.getSeverity()) {
                NeloEvent event = this.transport.getCrashReport(errorLevel, errorLocation, errorCode, message, null, sessionID, exception, sendSync);
                event.setInstanceName(this.getInstanceName());
                if (sendSync) {
                    Transport transport = NeloLog.getTransport(event.getInstanceName());
                    if(transport !=null){
                        transport.sendNeloEvent(event);
                    }

                } else {
                    NeloLog.getLogQueue().put(event);
                }
            } else {
                Log.d(TAG, "[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : " + this.getLogLevelFilter().name() + " / now LogLevel : " + errorLevel.name());
            }
        } catch (Nelo2Exception nelo2Exception) {
            Log.e(TAG, "[sendCrashInteranl] : " + nelo2Exception.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "[sendCrashInteranl] : " + e.getMessage());
        }
    }

    /**
     * Packs the arguments into SendNDKDumpParams and starts a new SendAndroidNDKDump task. As an
     * AsyncTask it is meant to be started from the main thread; reading, sending and the callback
     * all happen later.
     */
    private void sendAndroidNDKDumpInternal(String message,String errorCode, String errorLocation,  File ndkDump, boolean deleteFile, NeloSendNDKDumpCallback callback) {
        SendNDKDumpParams params = new SendNDKDumpParams();
        params.setErrorCode(errorCode);
        params.setErrorMessage(message);
        params.setErrorLocation(errorLocation);
        params.setDumpFile(ndkDump);
        params.setDelete(deleteFile);
        params.setNeloSendNDKDumpCallback(callback);
        new SendAndroidNDKDump().execute(params);
    }


    /**
     * Returns false only when Nelo is disabled. Errors caught below are logged, and the method
     * then returns true.
     */
    private Boolean sendAndroidNDKDumpInternal(Nelo2LogLevel errorLevel, SendNDKDumpParams ndkDumpInfo, String sessionID, byte[] bytes) {
        try {
            initCheck();
            if (this.getNeloEnable() == false) {
                Log.w(TAG, "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
                return false;
            }
            NeloEvent event = this.transport.getAndroidNDKCrashReport(errorLevel, ndkDumpInfo.getErrorLocation(), ndkDumpInfo.getErrorCode(), ndkDumpInfo.getErrorMessage(), sessionID, bytes);
            event.setInstanceName(this.getInstanceName());
            NeloLog.getLogQueue().put(event);
        } catch (Nelo2Exception nelo2Exception) {
            Log.e(TAG, "[sendCrashInteranl] : " + nelo2Exception.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "[sendCrashInteranl] : " + e.getMessage());
        }
        return true;

    }
    
    /**
     * There is no level-filter check here, so BrokenInfo crash reports are queued whenever Nelo is
     * enabled.
     */
    private void sendCrashInteranl(Nelo2LogLevel errorLevel, String errorCode, String message, String errorLocation, String sessionID, BrokenInfo brokenInfo) {
        try {
            initCheck();
            if (this.getNeloEnable() == false) {
                Log.w(TAG, "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
                return;
            }
            NeloEvent event = this.transport.getCrashReport(errorLevel, errorLocation, errorCode, message, null, sessionID, brokenInfo);
            event.setInstanceName(this.getInstanceName());
            NeloLog.getLogQueue().put(event);
        } catch (Exception e) {
            Log.e(TAG, "[sendCrashInteranl] : " + e.getMessage());
        }
    }

    /**
     * This and the following setters and getters require init. Before it, they log the
     * RuntimeException message and change nothing.
     */
    private void setUserIDInternal(String userID) {
        try {
            initCheck();
            LogUtil.printDebugLog(debug,TAG, "[NeloLog] setUserID userID : " + userID);
            this.transport.setUserID(userID);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void setLogTypeInternal(String l_logType) {
        try {
            initCheck();
            LogUtil.printDebugLog(debug,TAG, "[NeloLog] setLogType logType : " + l_logType);
            this.transport.setLogType(l_logType);
        } catch (Exception e) {
            Log.e(TAG, "[setLogTypeInternal] : " + e.getMessage());
        }
    }

    private String getLogTypeInternal() {
        // Value returned when called before init.
        String result = "nelo2-log";
        try {
            initCheck();
            result = transport.getLogType();
        } catch (Exception e) {
            Log.e(TAG, "[getLogTypeInternal] : + " + e.getMessage());
        }
        return result;
    }

    private String getLogSourceInternal() {
        // Value returned when called before init.
        String result = "nelo2-android";
        try {
            initCheck();
            result = transport.getLogSource();
        } catch (Exception e) {
            Log.e(TAG, "[getLogSourceInternal] : + " + e.getMessage());
        }
        return result;
    }

    private void setLogSourceInternal(String l_logSource) {
        try {
            initCheck();
            LogUtil.printDebugLog(debug,TAG, "[NeloLog] setLogSource logSource : " + l_logSource);
            this.transport.setLogSource(l_logSource);
        } catch (Nelo2Exception nelo2Exception) {
            Log.e(TAG, "[setLogSourceInternal] : " + nelo2Exception.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "[setLogSourceInternal] : " + e.getMessage());
        }
    }

    private void removeCustomMessageInternal(String key) {
        try {
            initCheck();
            LogUtil.printDebugLog(debug,TAG, "[NeloLog] removeCustomMessage key : " + key);
                this.transport.removeCustomMessageInternal(key);
        } catch (Exception e) {
            Log.e(TAG, "[removeCustomMessageInternal] : " + e.getMessage());
        }
    }

    private void clearCustomMessageInternal() {
        try {
            initCheck();
            LogUtil.printDebugLog(debug,TAG, "[NeloLog] clearCustomMessage");
                this.transport.clearCustomMessage();
        } catch (Exception e) {
            Log.e(TAG, "[clearCustomMessageInternal] :  " + e.getMessage());
        }
    }

    private void putCustomMessageInternal(String key, String value) {
        // Key validation runs before initCheck, so an invalid key is rejected (with only a debug
        // log) even before init.
        if (checkCustomMessageKey(key) == false) {
            LogUtil.printDebugLog(debug,TAG, "[NeloLog] putCustomMessage checkCustomMessageKey is false >> return ");
            return;
        }
        try {
            initCheck();
            LogUtil.printDebugLog(debug,TAG, "[NeloLog] putCustomMessage key : " + key + " / valie : " + value);
                this.transport.putCustomMessage(key, value);
        } catch (Nelo2Exception nelo2Exception) {
            Log.e(TAG, "[putCustomMessageInternal] : " + nelo2Exception.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "[putCustomMessageInternal] : " + e.getMessage());
        }
    }

    /**
     * Each caller in this class catches this RuntimeException and turns it into a log line.
     */
    private void initCheck() {
        if (!isInitialized) {
            throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
        }
    }

    /**
     * Rejects empty keys and any Nelo2Constants reserved keyword, compared ignoring case, then
     * requires a full match of pattern.
     */
    private boolean checkCustomMessageKey(String key) {
        if (TextUtils.isEmpty(key)) {
            LogUtil.printDebugLog(debug,TAG, "[NeloLog] checkCustomMessageKey key is Empty");
            return false;
        }
        for (String checkkeyword : Nelo2Constants.reservedKeyword) {
            if (key.equalsIgnoreCase(checkkeyword)) {
                LogUtil.printDebugLog(debug,TAG, "[NeloLog] checkCustomMessageKey key equal reservedKeyword : " + checkkeyword);
                return false;
            }
        }
        return pattern.matcher(key).matches();
    }

    private void setDebugInternal(boolean debug) {
        this.debug = debug;
    }

    /**
     * The field is null until setDebug runs, and the constant default applies until then.
     */
    private boolean getDebugInternal() {
        if (debug != null) {
            return debug.booleanValue();
        } else {
            return Nelo2Constants.defaultNelo2Debug;
        }
    }

    private void setSendInitLogInternal(NeloSessionMode enable) {
        this.sendInitLog = enable;
    }

    private NeloSessionMode getSendInitLogInternal() {
        if (sendInitLog != null) {
            return sendInitLog;
        } else {
            return Nelo2Constants.defaultNelo2SendInitLog;
        }
    }

    private void setNeloEnableInternal(boolean enable) {
        this.nelo2Enable = enable;
    }

    private boolean getNeloEnableInternal() {
        if (nelo2Enable != null) {
            return nelo2Enable.booleanValue();
        } else {
            return Nelo2Constants.defaultNelo2Enable;
        }
    }

    /**
     * Applied to the Transport at once when one exists; otherwise initInternal passes it on.
     */
    private void setNeloSendModeInternal(NeloSendMode neloSendMode) {
        this.neloSendMode = neloSendMode;
        if (this.transport != null) {
            this.transport.setNeloSendMode(neloSendMode);
        }
    }

    private NeloSendMode getNeloSendModeInternal() {
        if (neloSendMode != null) {
            return neloSendMode;
        } else {
            return Nelo2Constants.defaultNelo2SendMode;
        }
    }

    private void setLogLevelFilterInternal(Nelo2LogLevel logLevel) {
        this.logLevelFilter = logLevel;
    }

    private Nelo2LogLevel getLogLevelFilterInternal() {
        if (logLevelFilter != null) {
            return logLevelFilter;
        } else {
            return Nelo2Constants.defaultLogLevelFilter;
        }
    }

    private Boolean clearLogcatInternal() {
        Boolean result = false;
        try {
            // execute().get() waits on the calling thread for doInBackground. An interruption or a
            // failed task gives false.
            result = new LogCatClearAsyncTask().execute().get();
        } catch (InterruptedException e) {
            return false;
        } catch (ExecutionException e) {
            return false;
        }
        return result;
    }

    private void setEnableLogcatMainInternal(boolean isEnable) {
        this.enableLogcatMain = isEnable;
        if (this.transport != null) {
            this.transport.setEnableLogcatMain(isEnable);
        }
    }

    /**
     * The three logcat flags share a single default constant.
     */
    protected Boolean getEnableLogcatMainInternal() {
        if (this.enableLogcatMain != null) {
            return this.enableLogcatMain;
        } else {
            return Nelo2Constants.defaultNelo2EnableLogcat;
        }
    }

    protected void setEnableLogcatRadioInternal(boolean isEnable) {
        this.enableLogcatRadio = isEnable;
        if (this.transport != null) {
            this.transport.setEnableLogcatRadio(isEnable);
        }
    }

    protected Boolean getEnableLogcatRadioInternal() {
        if (this.enableLogcatRadio != null) {
            return this.enableLogcatRadio;
        } else {
            return Nelo2Constants.defaultNelo2EnableLogcat;
        }
    }

    protected void setEnableLogcatEventsInternal(boolean isEnable) {
        this.enableLogcatEvents = isEnable;
        if (this.transport != null) {
            this.transport.setEnableLogcatEvents(isEnable);
        }
    }

    protected Boolean getEnableLogcatEventsInternal() {
        if (this.enableLogcatEvents != null) {
            return this.enableLogcatEvents;
        } else {
            return Nelo2Constants.defaultNelo2EnableLogcat;
        }
    }

    /**
     * Runs only when a Transport exists, that is after init. The three buffers travel as temporary
     * custom messages, and the filter is lowered to DEBUG for this one INFO event. The finally
     * block restores the filter and removes the keys, so later events do not carry the logcat
     * text.
     */
    private void sendLogCatInternal(String errorCode, String message, String errorLocation) {
        if (this.transport != null) {
            Nelo2LogLevel beforeLevel = Nelo2LogLevel.DEBUG;
            try {
                this.transport.putCustomMessage("LogcatMain", this.transport.getLogcatInfo("main"));
                this.transport.putCustomMessage("LogcatRadio", this.transport.getLogcatInfo("radio"));
                this.transport.putCustomMessage("LogcatEvents", this.transport.getLogcatInfo("events"));
                beforeLevel = this.getLogLevelFilter();
                this.setLogLevelFilter(Nelo2LogLevel.DEBUG);
                this.sendInteranl(Nelo2LogLevel.INFO, errorCode, message, errorLocation, null);
            } catch (Nelo2Exception nelo2Exception) {
                Log.e(TAG, "sendLogCatInternal error occur : " + nelo2Exception.getMessage());
            } finally {
                this.setLogLevelFilter(beforeLevel);
                this.transport.removeCustomMessageInternal("LogcatMain");
                this.transport.removeCustomMessageInternal("LogcatRadio");
                this.transport.removeCustomMessageInternal("LogcatEvents");
            }
        }
    }


    /**
     * Returns the app's private files directory. It falls back to the system data directory when
     * no context is set yet or reading it fails.
     */
    private String getFilesDirInternal() {
        try {
            if (this.androidContext != null && this.androidContext.getFilesDir() != null) {
                return this.androidContext.getFilesDir().getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e(TAG, "[Nelo2] Init failed " + e.toString() + " / message : " + e.getMessage());
        }
        return Environment.getDataDirectory().getAbsolutePath();

    }


    /**
     * Before init this is the stored limit; afterwards it is the file handler's own value.
     */
    private int getMaxFileSizeInternal() {
        if (this.fileHandler != null) {
            return this.fileHandler.getMaxFileSize();
        } else {
            return NELO_FILE_QUEUE_MAX_SIZE;
        }
    }

    private int getFileSizeInternal() {
        if (this.fileHandler != null) {
            return this.fileHandler.getFileSize();
        } else {
            return 0;
        }
    }

    /**
     * Values above 5242880 are capped, e.g. 8000000 becomes 5242880. The value is stored for a
     * later init and applied at once to an existing file handler.
     */
    private void setMaxFileSizeInternal(int maxFileSize) {
        if (maxFileSize > LIMIT_NELO_MAX_FILE_SIZE) {
            maxFileSize = LIMIT_NELO_MAX_FILE_SIZE;
        }
        NELO_FILE_QUEUE_MAX_SIZE = maxFileSize;
        if (this.fileHandler != null) {
            this.fileHandler.setMaxFileSize(NELO_FILE_QUEUE_MAX_SIZE);
        }
    }

    public boolean getDebug() {
        return getDebugInternal();
    }

    /**
     * Human-readable dump of the fields for debug output. Transport values are added only once a
     * Transport exists.
     */
    protected String checkParam() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("NeloLogInstance{\n")
                .append("projectName='" + projectName + "\n")
                .append(", projectVersion='" + projectVersion + "\n")
                .append(", sessionID='" + sessionID + "\n")
                .append(", instanceName='" + instanceName + "\n")
                .append(", sendSessionLog=" + sendSessionLog + "\n")
                .append(", isInitialized=" + isInitialized + "\n")
                .append(", nelo2Enable=" + nelo2Enable + "\n")
                .append(", debug=" + debug + "\n")
                .append(", enableLogcatMain=" + enableLogcatMain + "\n")
                .append(", enableLogcatRadio=" + enableLogcatRadio + "\n")
                .append(", enableLogcatEvents=" + enableLogcatEvents + "\n")
                .append(", sendInitLog=" + sendInitLog + "\n")
                .append(", logLevelFilter=" + logLevelFilter + "\n")
                .append(", neloSendMode=" + neloSendMode + "\n")
                .append(", crashReportMode=" + crashReportMode + "\n")
                .append(", NELO_FILE_QUEUE_MAX_SIZE=" + NELO_FILE_QUEUE_MAX_SIZE + "\n");

        if (transport != null) {
            stringBuilder.append(", logType=" + transport.getLogType() + "\n")
                    .append(", logSource=" + transport.getLogSource() + "\n")
                    .append(", userId=" + transport.getUserID() + "\n");
        }

        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Runs the logcat clear commands for the main, radio and events buffers on a background
     * thread; clearLogcatInternal waits for the result.
     */
    public class LogCatClearAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... param) {
            try {
                // Each clear command is waited for, so true means the three commands have run.
                Runtime.getRuntime().exec("logcat -b main -c").waitFor();
                Runtime.getRuntime().exec("logcat -b radio -c").waitFor();
                Runtime.getRuntime().exec("logcat -b events -c").waitFor();
            } catch (Exception e) {
                Log.e(TAG,"[NeloLog] LogCatClearAsyncTask : logcat clear failed Exception> " + e.getMessage());
                // Any failure gives false, and buffers already cleared stay cleared.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Background job that trims, queues and flushes one native dump file, then reports the result
     * to the callback. The fields are filled in doInBackground and read in onPostExecute, which
     * AsyncTask runs on the main thread after the background work.
     */
    public class SendAndroidNDKDump extends AsyncTask<SendNDKDumpParams, Void, Boolean> {

        private File ndkDumpFile = null;
        private NeloSendNDKDumpCallback callback = null;
        private boolean delete = false;

        @Override
        protected Boolean doInBackground(SendNDKDumpParams... params) {
            try {
                // Exactly one parameter is expected. Otherwise null is returned, and because
                // callback was never set, no callback runs.
                if (params != null && params.length == 1) {
                    SendNDKDumpParams localParameter = params[0];
                    ndkDumpFile = localParameter.getDumpFile();
                    callback = params[0].getNeloSendNDKDumpCallback();
                    delete = params[0].isDelete();
                    // Strips, in place, any lines before the line starting with MDMP, so the bytes
                    // read next begin at that line.
                    checkAndroidNdkDump(ndkDumpFile);
                    byte[] ndkDump = IOUtils.readFileToByteArray(ndkDumpFile);
                    if (ndkDump.length > 0) {
                        // The event is queued with the current session ID, and the flush then
                        // sends it from this background thread.
                        androidNDKCrash(localParameter, NeloLogInstance.this.getSessionID(), ndkDump);
                        NeloLogInstance.this.flush();
                        // With delete set, a failed deletion makes the result false even though
                        // the dump was already flushed.
                        if(delete){
                            if(ndkDumpFile.delete()){
                                Log.d(TAG, "[SendAndroidNDKDump] delete : [" + ndkDumpFile + "]  success");
                            }else {
                                Log.e(TAG, "[SendAndroidNDKDump] delete : [" + ndkDumpFile + "]  failed");
                                return false;
                            }
                        }
                        return true;
                    } else {
                        // An empty file sends nothing, and the task ends with false.
                        Log.w(TAG, "[SendAndroidNDKDump] > [" + ndkDumpFile + "] read size :  0");
                    }
                } else {
                    Log.e(TAG, "[SendAndroidNDKDump] SendAndroidNDKDump : parameter length is not 1");
                    return null;
                }
            } catch (Exception e) {
                Log.e(TAG, "[SendAndroidNDKDump] Exception occur > " + e.toString() + " / " + e.getMessage());
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The callback receives true, false or null exactly as doInBackground returned it.
            if (callback != null) {
                callback.afterSendNDKDump(result);
            }
            super.onPostExecute(result);
        }

        /**
         * Scans the file as text for the first line longer than four characters whose first four
         * are MDMP, ignoring case. Example: two text lines before the MDMP line give targetLine 3,
         * and removeNthLine then drops those two lines. A read error leaves targetLine at 0, and
         * nothing is changed.
         */
        private boolean checkAndroidNdkDump(File ndkDump) {
            BufferedReader br = null;
            FileReader fr = null;
            int targetLine = 0;
            int linenumber = 0;
            try {
                String sCurrentLine;
                fr = new FileReader(ndkDump);
                br = new BufferedReader(fr);
                while ((sCurrentLine = br.readLine()) != null) {
                    linenumber++;
                    if (sCurrentLine.length() > 4 && sCurrentLine.substring(0, 4).equalsIgnoreCase("MDMP")) {
                        System.out.println("Line number : " + linenumber);
                        targetLine = linenumber;
                        break;
                    }
                }

            } catch (IOException e) {

                System.out.println(e);
            } finally {
                IOUtils.closeQuietly(br);
                IOUtils.closeQuietly(fr);
            }

            if (targetLine > 0) {
                Log.d(TAG, "[checkAndroidNdkDump] find MDMP Line number : " + targetLine);
                removeNthLine(ndkDump, targetLine);
                return true;
            }

            Log.d(TAG, "[checkAndroidNdkDump] can not find MDMP Line number : " + linenumber);


            return false;
        }


        private void removeNthLine(File f, int toRemove) {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(f, "rw");
                if (toRemove >= 2) {
                    for (int i = 1; i < toRemove; i++) {
                        raf.readLine();
                    }
                    long targetPos = raf.getFilePointer();
                    // Two cursors: targetPos is where the next chunk is read and writePos where it
                    // is written. writePos stays behind targetPos by the removed length, so no
                    // unread byte is overwritten.
                    long writePos = 0;
                    Log.d(TAG, "[removeNthLine] deletePos : " + targetPos);
                    byte[] buff = new byte[4096];
                    int n = -1;
                    while (-1 != (n = raf.read(buff))) {
                        // move writing position
                        raf.seek(writePos);
                        // write chunk
                        raf.write(buff, 0, n);
                        // calculate next writing position
                        writePos += n;
                        targetPos += n;

                        // move back reading position
                        raf.seek(targetPos);
                    }
                    // truncate file
                    raf.setLength(writePos);
                } else {
                    Log.d(TAG, "[removeNthLine] No data to delete");
                }

            } catch (IOException e) {
                Log.e(TAG, "[removeNthLine] error occur : ", e);
            } finally {
                IOUtils.closeQuietly(raf);
            }
        }
    }


}
