package com.navercorp.nelo2.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.exception.Nelo2Exception;
import com.navercorp.nelo2.android.util.ExpiredMemoryCache;
import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.android.util.NetworkUtil;
import com.navercorp.nelo2.android.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * NELO2 Transport: builds NeloEvent objects and sends them to the report server.
 **/
public class Transport {
    private static final String TAG = "[NELO2] Transport";
    ProtocolFactory protocolFactory;
    /**
     * handle : NELO2 Handler
     */
    private NeloHandle handle = new NeloHandle();
    /**
     * NeloConnectionFactory
     */
    Nelo2ConnectorFactory connectorFactory = null;

    /**
     * socket TimeOut
     */
    private int timeout = 10000;
    /**
     * is Debug?
     */
    private boolean debug = false;
    /**
     * get Log via Logcat main
     */
    private boolean enableLogcatMain = false;
    /**
     * get Log via Logcat radio
     */
    private boolean enableLogcatRadio = false;
    /**
     * get Log via Logcat events
     */
    private boolean enableLogcatEvents = false;

    private boolean isRooted = false;
    /**
     * Default send message via all network
     */
    private NeloSendMode neloSendMode = NeloSendMode.ALL;
    private String carrier = "Unknown";
    private String countryCode = "Unknown";
    private String locale = "Unknown";
    private String instancename = "NELO_Default";
    private Lock sendLock = new ReentrantLock();
    private String charsetName = "UTF-8";
    private final ExpiredMemoryCache<String, String> expiredMemoryCache;

    /**
     * Constructor with parameter and define NELO2 Handler
     * Cannot instantiate as default constructor.
     *
     * @param context
     * @param projectName
     * @param projectVersion
     * @param reportServer
     * @param protocolFactory
     * @param userId
     * @param neloInstallId
     * @param sessionID
     * @param enableDebugMode
     */

    public Transport(final Context context, String projectName, String projectVersion, String reportServer,
                     ProtocolFactory protocolFactory, String userId, String neloInstallId,
                     String sessionID, boolean enableDebugMode) {
        super();
        // debug is assigned first so that the debug log calls below already honour it.
        this.debug = enableDebugMode;
        LogUtil.printDebugLog(debug, TAG, "[Transport] start create");
        handle.projectName = projectName;
        handle.projectVersion = projectVersion;
        handle.reportServer = reportServer;
        handle.userId = userId;
        handle.sessiodID = sessionID;
        handle.neloInstallId = neloInstallId;
        handle.androidContext = context;
        // The cache keeps the resolved host address for getCurrentNetworkIPAddress between sends.
        expiredMemoryCache = new ExpiredMemoryCache<String, String>(10000, 500L);
        this.protocolFactory = protocolFactory;
        initConnectorFactory(reportServer, protocolFactory, enableDebugMode);
        LogUtil.printDebugLog(debug, TAG, "[Transport] initConnectorFactory finish");
    }

    /**
     * Returns stable NELO2 Handler
     *
     * @return handle
     */
    public NeloHandle getHandle() {
        return handle;
    }

    /**
     * NELO2 Handle initialize
     *
     * @param handle
     */
    public void setHandle(NeloHandle handle) {
        this.handle = handle;
    }

    /**
     * Create the ConnectorFactory if it is not initialized yet
     */
    private void initConnectorFactory(String reportAddress, ProtocolFactory protocolFactory, boolean isDebugMode) {
        // Synchronized so that concurrent callers create at most one connector factory. Once the
        // factory exists only setReportServerAddress replaces it.
        synchronized (this) {
            if (connectorFactory != null) {
                LogUtil.printDebugLog(isDebugMode, TAG, "[Transport] initConnectorFactory : connectorFactory is not null");
                return;
            }
            // A null or empty report address falls back to the loopback host, so the factory can
            // always be built.
            String host = "127.0.0.1";
            if (reportAddress != null && reportAddress.length() > 0) {
                host = reportAddress;
            }
            connectorFactory = new Nelo2ConnectorFactory(host, protocolFactory, Charset.forName("UTF-8"), this.timeout, "thrift");
            connectorFactory.setDebug(isDebugMode);
            LogUtil.printDebugLog(isDebugMode, TAG, "[Transport] initConnectorFactory : created");
        }
    }

    /**
     * @param neloSendMode
     */
    public void setNeloSendMode(NeloSendMode neloSendMode) {
        // The send mode is kept both in the handle and in this field; getNeloSendMode reads only
        // the field.
        handle.neloSendMode = neloSendMode;
        this.neloSendMode = neloSendMode;
    }

    /**
     * @return Nelo SendMode
     */
    public NeloSendMode getNeloSendMode() {
        return neloSendMode;
    }

    public String getInstancename() {
        return instancename;
    }

    public void setInstancename(String instancename) {
        this.instancename = instancename;
    }

    /**
     * Send NeloEvent Object
     * And Validate data
     * Write send log
     * Close connector
     * and re-call this method once more at fail
     *
     * @param thriftNeloEvent
     */
    public void sendNeloEvent(NeloEvent thriftNeloEvent) {
        sendNeloEvent(thriftNeloEvent, true);
    }

    /**
     * @param thriftNeloEvent
     * @param isRetry
     */
    public void sendNeloEvent(NeloEvent thriftNeloEvent, boolean isRetry) {
        Nelo2Connector connector = null;
        // sendLock serializes every send on this instance, so only one event at a time holds a
        // connector. It is a ReentrantLock because the retry below calls this method again from
        // inside the catch block while the lock is still held. A non-reentrant lock would deadlock
        // on that nested call.
        sendLock.lock();
        try {
            if (thriftNeloEvent == null) {
                android.util.Log.e(TAG, "[Transport] sendNeloEvent : logData is null");
                throw new Nelo2Exception("Log Information is null.");
            }
            if (connectorFactory == null) {
                Log.w(TAG, "[Transport] sendNeloEvent : connectorFactory is null");
                initConnectorFactory(handle.reportServer, this.protocolFactory, debug);
            }
            // initConnectorFactory returns early when the factory already exists, so this second
            // null check only fails if creation itself left the field unset.
            if (connectorFactory == null) {//recheck.
                Log.e(TAG, "[Transport] sendNeloEvent : connectorFactory create failed");
                throw new Nelo2Exception("connectorFactory is null");
            }
            if (StringUtils.isEmpty(thriftNeloEvent.getProjectName()) || StringUtils.isEmpty(thriftNeloEvent.getProjectVersion())) {
                Log.e(TAG, "[Transport] sendNeloEvent : required field is missing > projectName : " + thriftNeloEvent.getProjectName() + " / projectVersion : " + thriftNeloEvent.getProjectVersion());
                throw new Nelo2Exception("Project Information is null");
            }
            LogUtil.printDebugLog(debug, TAG, "[Transport] check network and nelo send mode : " + getNeloSendMode());
            // The device IP lookup is cached under the single key "host" in expiredMemoryCache, so
            // it does not run on every send. The host is set before the network check, so events
            // saved to file also carry it.
            String hostAddress = expiredMemoryCache.get("host");
            if (hostAddress == null) {
                hostAddress = NetworkUtil.getCurrentNetworkIPAddress(handle.androidContext);
                expiredMemoryCache.put("host", hostAddress);
            }
            thriftNeloEvent.setHost(hostAddress);
            // When sending is not allowed for the current send mode, the event is written to the
            // instance's JSON log file. The exception is ONLY_WIFI_WITHOUT_FILE_SAVE, where the
            // event is dropped.
            if (NetworkUtil.checkNeloCanSendLog(handle.androidContext, getNeloSendMode())) {
                connector = connectorFactory.getConnector();
                if (connector != null) {
                    connector.sendMessage(thriftNeloEvent, isRetry);
                    LogUtil.printDebugLog(debug, TAG, "[Transport] sending log data  [server : " + handle.reportServer + " / port : " + this.protocolFactory.getServerPort() + "] :  \n" + thriftNeloEvent);
                }
            } else {
                if (getNeloSendMode() != NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE) {//not only wifi without file save.
                    LogUtil.printDebugLog(debug, TAG, "[Transport] getNeloSendMode() != NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE ");
                    // The file handler belongs to the NeloLog instance named by instancename, so
                    // each instance writes to its own files.
                    JSONLogFilesHandler fileHandler = NeloLog.getInstance(this.instancename).getFileHandler();
                    // The file size limit is read again from NeloLog before each save, so a change
                    // to the instance's max size applies to the next saved event.
                    fileHandler.setMaxFileSize(NeloLog.getMaxFileSize(this.instancename));
                    fileHandler.saveNeloEventToDevice(thriftNeloEvent);
                }
            }
        } catch (Nelo2Exception e) {
            // A Nelo2Exception gets exactly one more attempt: the nested call passes
            // isRetry=false, so a second failure is only logged. The nested call runs before this
            // call's finally block, so the first connector is closed only after the retry returns.
            if (isRetry) {
                LogUtil.printDebugLog(debug, TAG, "[NELO2] sendNeloEvent Retry (" + System.currentTimeMillis() + ") : Error Occur Retry to Send log..   \n" + e.getMessage());
                sendNeloEvent(thriftNeloEvent, false);
            } else {
                android.util.Log.e(TAG, "[NELO2] sendNeloEvent (" + System.currentTimeMillis() + ") : Retry Error..   \n" + e.getMessage());
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "[NELO2] (" + System.currentTimeMillis() + ") : error occurred.." + e.toString() + " / message : " + e.getMessage());
        } finally {
            // The connector is closed whether or not sendMessage threw. The lock is released last,
            // so the next sender cannot get a connector while this one is still open.
            if (connector != null) {
                connector.close();
            }
            sendLock.unlock();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * If report server is not valid throw Nelo Exception
     * If not set server address
     * the library sends crash data to
     * "127.0.0.1" as default for preventing fail.
     *
     * @param reportAddress report server url or ip address.
     * @return the result value.
     * @throws Nelo2Exception Report server address
     */
    public boolean setReportServerAddress(String reportAddress) throws Nelo2Exception {
        if (reportAddress == null || reportAddress.length() == 0) {
            throw new Nelo2Exception("Report server address is invalid");
        }
        // The connector factory is built anew, so the next send goes to the new address.
        handle.reportServer = reportAddress;
        connectorFactory = null;
        initConnectorFactory(reportAddress, this.protocolFactory, debug);
        return true;
    }

    /**
     * The server address
     *
     * @return server address.
     */
    public String getReportServerAddress() {
        return handle.reportServer;
    }

    /**
     * User ID
     *
     * @param userID
     * @return Result
     */
    public boolean setUserID(String userID) {
        handle.userId = userID;
        return true;
    }

    /**
     * Return UserID(userId)
     *
     * @return UserID
     */
    public String getUserID() {
        return handle.userId;
    }

    /**
     * set Session timeout
     *
     * @param timeout session timeout
     * @return Result
     * @throws Nelo2Exception Timeout exception
     */
    public boolean setTimeout(int timeout) throws Nelo2Exception {
        if (timeout < 0) {
            Log.e(TAG, "[Transport] setTimeout : Timeout is invalid > " + timeout);
            throw new Nelo2Exception("Timeout is invalid");
        }
        handle.timeOut = timeout;
        return true;
    }

    /**
     * get session timeout
     *
     * @return session timeout value
     */
    public int getTimeout() {
        return handle.timeOut;
    }

    /**
     * Handle call
     *
     * @return NELO Handler
     */
    public NeloHandle getNeloHandle() {
        return handle;
    }

    /**
     * get Logcat Information from LogCat at device
     *
     * @param buffername : It can be one of the buffer (radio, events, main)
     * @return System Logcat Info data
     */
    public String getLogcatInfo(String buffername) {
        String logcatString = "-";
        try {
            // get() blocks the calling thread until the logcat dump finishes. A null result, an
            // interrupt or a failure in the task all yield "-".
            logcatString = new Nelo2GetLogcatInfo().execute(buffername).get();
            logcatString = StringUtils.defaultIsNull(logcatString, "-");
        } catch (InterruptedException e) {
            Log.w(TAG, "[getLogcatInfo] InterruptedException occur : " + e);
        } catch (ExecutionException e) {
            Log.w(TAG, "[getLogcatInfo] ExecutionException occur : " + e);
        }
        return logcatString;
    }

    /**
     * @param parentLogLevel        parent Log level
     * @param activityNameOrTagName log Location : Activity Class Name or Tag name to Easy Search
     * @param crashLogString        Error Code String : Can be grouped by using this value. [Error Code+location]
     * @param logBody               log body
     * @param dumpFileData          Crash dump information
     * @param sessionID             Session ID value
     * @param throwableValue        broken info holding the throwable
     * @return true or false boolean value, if method executed success value is true
     * @throws Nelo2Exception,IOException,ClassNotFoundException
     */
    public boolean sendCrashReport(Nelo2LogLevel parentLogLevel,
                                   String activityNameOrTagName, String crashLogString,
                                   String logBody, byte[] dumpFileData,
                                   String sessionID,
                                   BrokenInfo throwableValue) throws Nelo2Exception, IOException, ClassNotFoundException {
        handleCheck();
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport start");
        NeloEvent event = getNeloEvent(StringUtils.defaultIsNull(logBody, "Nelo Crash Log"), parentLogLevel.name(), crashLogString, activityNameOrTagName, System.currentTimeMillis(), throwableValue.getThrowable());
        // The device information bytes are decoded as UTF-8. "DmpData" is put after getNeloEvent,
        // so it is never replaced by the base system messages.
        event.putSystemMessage("DmpData", new String(DeviceInfo.getDeviceInformationString(getNeloHandle(), throwableValue.getThrowable()), "UTF-8"));
        event.setLogSource("CrashDump");

        // The event already holds the handle's SessionID from getNeloEvent. A non-null argument is
        // put again under the same key afterwards.
        if (sessionID != null) {
            event.putSystemMessage("SessionID", StringUtils.defaultIsNull(sessionID, "-"));
        }
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");
        if (enableLogcatMain) {
            event.putSystemMessage("LogcatMain", getLogcatInfo("main"));
        }
        if (enableLogcatRadio) {
            event.putSystemMessage("LogcatRadio", getLogcatInfo("radio"));
        }
        if (enableLogcatEvents) {
            event.putSystemMessage("LogcatEvents", getLogcatInfo("events"));
        }
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set Logcat");

        // The event is handed to the shared log queue instead of being sent here; sending happens
        // wherever that queue is drained.
        NeloLog.getLogQueue().put(event);
        return true;
    }

    /**
     * @param parentLogLevel        parent Log level
     * @param activityNameOrTagName log Location : Activity Class Name or Tag name to Easy Search
     * @param crashLogString        Error Code String : Can be grouped by using this value. [Error Code+location]
     * @param logBody               log body
     * @param dumpFileData          Crash dump information
     * @param sessionID             Session ID value
     * @param throwableValue        Throwable value
     * @return true or false boolean value, if method executed success value is true
     * @throws Nelo2Exception         exception occur
     * @throws IOException            exception occur
     * @throws ClassNotFoundException exception occur
     */
    public boolean sendCrashReport(Nelo2LogLevel parentLogLevel,
                                   String activityNameOrTagName, String crashLogString,
                                   String logBody, byte[] dumpFileData,
                                   String sessionID,
                                   Throwable throwableValue) throws Nelo2Exception, IOException, ClassNotFoundException {
        handleCheck();
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport start");
        NeloEvent event = getNeloEvent(StringUtils.defaultIsNull(logBody, "Nelo Crash Log"), parentLogLevel.name(), crashLogString, activityNameOrTagName, System.currentTimeMillis(), throwableValue);
        event.setInstanceName(this.getInstancename());
        event.putSystemMessage("DmpData", new String(DeviceInfo.getDeviceInformationString(getNeloHandle(), throwableValue), "UTF-8"));
        event.setLogSource("CrashDump");

        if (sessionID != null) {
            event.putSystemMessage("SessionID", StringUtils.defaultIsNull(sessionID, "-"));
        }
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");
        if (enableLogcatMain) {
            event.putSystemMessage("LogcatMain", getLogcatInfo("main"));
        }
        if (enableLogcatRadio) {
            event.putSystemMessage("LogcatRadio", getLogcatInfo("radio"));
        }
        if (enableLogcatEvents) {
            event.putSystemMessage("LogcatEvents", getLogcatInfo("events"));
        }
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set Logcat");

        NeloLog.getLogQueue().put(event);
        return true;
    }

    /**
     * @param parentLogLevel        parent Log level
     * @param activityNameOrTagName log Location : Activity Class Name or Tag name to Easy Search
     * @param crashLogString        Error Code String : Can be grouped by using this value. [Error Code+location]
     * @param logBody               log body
     * @param dumpFileData          Crash dump information
     * @param sessionID             Session ID value
     * @param throwableValue        broken info holding the throwable
     * @return the crash report event
     * @throws Nelo2Exception,IOException,ClassNotFoundException
     */
    public NeloEvent getCrashReport(Nelo2LogLevel parentLogLevel,
                                    String activityNameOrTagName, String crashLogString,
                                    String logBody, byte[] dumpFileData,
                                    String sessionID,
                                    BrokenInfo throwableValue) throws Nelo2Exception, IOException, ClassNotFoundException {
        // Builds the same event as sendCrashReport but returns it instead of queueing it, so the
        // caller decides how it is delivered.
        handleCheck();
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport start");
        NeloEvent event = getNeloEvent(StringUtils.defaultIsNull(logBody, "Nelo Crash Log"), parentLogLevel.name(), crashLogString, activityNameOrTagName, System.currentTimeMillis(), throwableValue.getThrowable());
        event.putSystemMessage("DmpData", new String(DeviceInfo.getDeviceInformationString(getNeloHandle(), throwableValue.getThrowable()), "UTF-8"));
        event.setLogSource("CrashDump");

        if (sessionID != null) {
            event.putSystemMessage("SessionID", StringUtils.defaultIsNull(sessionID, "-"));
        }
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");
        if (enableLogcatMain) {
            event.putSystemMessage("LogcatMain", getLogcatInfo("main"));
        }
        if (enableLogcatRadio) {
            event.putSystemMessage("LogcatRadio", getLogcatInfo("radio"));
        }
        if (enableLogcatEvents) {
            event.putSystemMessage("LogcatEvents", getLogcatInfo("events"));
        }
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set Logcat");

        return event;
    }

    /**
     * @param parentLogLevel        parent Log level
     * @param activityNameOrTagName log Location : Activity Class Name or Tag name to Easy Search
     * @param crashLogString        Error Code String : Can be grouped by using this value. [Error Code+location]
     * @param logBody               log body
     * @param dumpFileData          Crash dump information
     * @param sessionID             Session ID value
     * @param throwableValue        Throwable value
     * @param sdkExceptionOccurred  if true, logcat information is not collected
     * @return the crash report event
     * @throws Nelo2Exception         exception occur
     * @throws IOException            exception occur
     * @throws ClassNotFoundException exception occur
     */
    public NeloEvent getCrashReport(Nelo2LogLevel parentLogLevel,
                                    String activityNameOrTagName, String crashLogString,
                                    String logBody, byte[] dumpFileData,
                                    String sessionID,
                                    Throwable throwableValue, Boolean sdkExceptionOccurred) throws Nelo2Exception, IOException, ClassNotFoundException {
        handleCheck();
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport start");
        NeloEvent event = getNeloEvent(StringUtils.defaultIsNull(logBody, "Nelo Crash Log"), parentLogLevel.name(), crashLogString, activityNameOrTagName, System.currentTimeMillis(), throwableValue);
        event.setInstanceName(this.getInstancename());
        event.putSystemMessage("DmpData", new String(DeviceInfo.getDeviceInformationString(getNeloHandle(), throwableValue), "UTF-8"));
        event.setLogSource("CrashDump");
        if (sessionID != null) {
            event.putSystemMessage("SessionID", StringUtils.defaultIsNull(sessionID, "-"));
        }
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");
        // sdkExceptionOccurred is unboxed only when the matching logcat flag is set, because &&
        // short-circuits. A null value then throws NullPointerException.
        if (enableLogcatMain && !sdkExceptionOccurred) {
            event.putSystemMessage("LogcatMain", getLogcatInfo("main"));
        }
        if (enableLogcatRadio && !sdkExceptionOccurred) {
            event.putSystemMessage("LogcatRadio", getLogcatInfo("radio"));
        }
        if (enableLogcatEvents && !sdkExceptionOccurred) {
            event.putSystemMessage("LogcatEvents", getLogcatInfo("events"));
        }
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set Logcat");
        return event;
    }

    /**
     * @param parentLogLevel        parent Log level
     * @param activityNameOrTagName log Location : Activity Class Name or Tag name to Easy Search
     * @param crashRemark           Error Code String : Can be grouped by using this value. [Error Code+location]
     * @param logBody               log body
     * @param sessionID             Session ID value
     * @param dumpfileData          NDK crash dump binary
     * @return the crash report event
     * @throws Nelo2Exception               exception occur
     * @throws UnsupportedEncodingException exception occur
     */
    public NeloEvent getAndroidNDKCrashReport(Nelo2LogLevel parentLogLevel,
                                              String activityNameOrTagName, String crashRemark,
                                              String logBody,
                                              String sessionID,
                                              byte[] dumpfileData)
            throws Nelo2Exception, UnsupportedEncodingException {

        handleCheck();
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport start");

        // No throwable is passed, so the event gets no "Exception" or "Cause" messages. A null
        // activityNameOrTagName stays null as "Location".
        NeloEvent event = getNeloEvent(StringUtils.defaultIsNull(logBody, "Nelo Crash Log"), parentLogLevel.name(), crashRemark, activityNameOrTagName, System.currentTimeMillis(), null);
        event.setInstanceName(this.getInstancename());
        // This overwrites the "Android ..." platform value set in getNeloEvent, so NDK crashes can
        // be told apart by platform.
        event.putSystemMessage("Platform", "AndroidNDK " + android.os.Build.VERSION.RELEASE);
        event.setNdkDump(dumpfileData);
        event.setLogSource("CrashDump");

        if (sessionID != null) {
            event.putSystemMessage("SessionID", StringUtils.defaultIsNull(sessionID, "-"));
        }
        LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");

        return event;
    }

    /**
     * Required value validation check
     *
     * @throws Nelo2Exception Report Server address, protocol factory, project name, Timeout
     */
    private void handleCheck() throws Nelo2Exception {
        // These checks run before any event is built, so a missing server, protocol factory or
        // project name fails fast with Nelo2Exception. A missing protocol factory is reported as a
        // port problem because the server port comes from it.
        if (TextUtils.isEmpty(handle.reportServer)) {
            throw new Nelo2Exception("Report Server address is invalid");
        }
        if (protocolFactory == null) {
            throw new Nelo2Exception("Report Server port is invalid");
        }
        if (TextUtils.isEmpty(handle.projectName)) {
            throw new Nelo2Exception("Application id is invalid");
        }
        // Zero passes here and in setTimeout; only negative values are rejected.
        if (handle.timeOut < 0) {
            throw new Nelo2Exception("Timeout is negative");
        }
    }

    /**
     * Set Retrieve destination parameter
     *
     * @param logType the new Log Type
     * @return a boolean value for check method is executed well
     * @throws Nelo2Exception exception occur
     */
    public boolean setLogType(String logType) throws Nelo2Exception {
        if (logType == null || logType.length() == 0) {
            throw new Nelo2Exception("Log Type  is invalid");
        }
        handle.logType = logType;
        return true;
    }

    /**
     * Log Source
     *
     * @return default value = nelo2-android
     */
    public String getLogSource() {
        // An empty or null log source falls back to "nelo2-android". setLogSource rejects empty
        // values, so the default applies only until it is set.
        if (TextUtils.isEmpty(handle.logSource)) {
            return "nelo2-android";
        }
        return handle.logSource;
    }

    /**
     * set logSource
     *
     * @param logSource
     * @return true|false
     * @throws Nelo2Exception
     */
    public boolean setLogSource(String logSource) throws Nelo2Exception {
        if (logSource == null || logSource.length() == 0) {
            throw new Nelo2Exception("Log Source  is invalid");
        }
        handle.logSource = logSource;
        return true;
    }

    /**
     * Log Type
     *
     * @return default value = nelo2-log
     */
    public String getLogType() {
        // An empty or null log type falls back to "nelo2-log".
        if (TextUtils.isEmpty(handle.logType)) {
            return "nelo2-log";
        }
        return handle.logType;
    }

    /**
     * Put a custom message
     *
     * @param key   key
     * @param value value
     * @return return the result value.
     * @throws Nelo2Exception exception occur
     */
    public boolean putCustomMessage(String key, String value) throws Nelo2Exception {
        // Keys must be non-empty; values may be null. The map is created on first use.
        if (TextUtils.isEmpty(key)) {
            throw new Nelo2Exception("CustomMessage Key is invalid");
        }
        if (handle.customMessage == null) {
            handle.customMessage = new HashMap<String, String>();
        }
        handle.customMessage.put(key, value);
        return true;
    }

    /**
     * Return CustomMessage
     *
     * @return the CustomMessage
     */
    public HashMap<String, String> getCustomMessage() {
        // Returns the handle's own map, not a copy, and it is null until the first
        // putCustomMessage.
        return handle.customMessage;
    }

    /**
     * Clear custom message variable
     */
    public void clearCustomMessage() {
        if (handle.customMessage != null) {
            handle.customMessage.clear();
        }
    }

    /**
     * @param customKeyValue
     */
    public void removeCustomMessageInternal(String customKeyValue) {
        if (handle.customMessage != null) {
            handle.customMessage.remove(customKeyValue);
        }
    }

    /**
     * Make NeloEvent object
     * and add basic data
     *
     * @param msg
     * @param errorLevel
     * @param errorCode
     * @param activityNameOrTagName
     * @param logTime
     * @param throwable
     * @return
     * @throws Nelo2Exception
     */
    public NeloEvent getNeloEvent(String msg, String errorLevel, String errorCode, String activityNameOrTagName, long logTime, Throwable throwable) throws Nelo2Exception {
        // Both the handle and its Android context are required, because the network type lookup
        // below reads the context.
        if (handle == null || handle.androidContext == null) {
            android.util.Log.e(TAG, "[Transport] getThriftNeloEvent : Nelo Handle / Context is null");
            throw new Nelo2Exception("[Init Error]", " Nelo Handle / Context is null");
        }
        NeloEvent neloEvent = new NeloEvent();
        neloEvent.setProjectName(handle.projectName);
        neloEvent.setProjectVersion(handle.projectVersion);
        neloEvent.setLogType(getLogType());
        neloEvent.setLogSource(getLogSource());
        neloEvent.setBody(msg);
        neloEvent.setSendTime(logTime);
        neloEvent.putSystemMessage("logLevel", errorLevel);
        neloEvent.putSystemMessage("errorCode", errorCode);
        neloEvent.putSystemMessage("UserId", getUserID());
        // "Location" starts as the given name and is replaced by the top stack frame only when
        // that name is null and the throwable has at least one frame.
        neloEvent.putSystemMessage("Location", activityNameOrTagName);

        // The handle's session id is the default; the crash-report methods may put a different one
        // afterwards.
        neloEvent.putSystemMessage("SessionID", handle.sessiodID);
        neloEvent.putSystemMessage("NeloInstallID", handle.neloInstallId);
        neloEvent.putSystemMessage("Platform", "Android " + android.os.Build.VERSION.RELEASE);
        neloEvent.putSystemMessage("DeviceModel", android.os.Build.MODEL);
        neloEvent.putSystemMessage("NeloSDK", "0.12.0");
        neloEvent.putSystemMessage("NetworkType", NetworkUtil.getCurrentNetwork(handle.androidContext));
        neloEvent.putSystemMessage("Rooted", isRooted() ? "Rooted" : "Not Rooted");
        neloEvent.putSystemMessage("Carrier", getCarrier());
        neloEvent.putSystemMessage("CountryCode", getCountryCode());
        neloEvent.putSystemMessage("Locale", getLocale());

        if (throwable != null) {
            neloEvent.putSystemMessage("Exception", getStackTrace(throwable));
            neloEvent.putSystemMessage("Cause", getCause(throwable));

            if (activityNameOrTagName == null && throwable.getStackTrace() != null && throwable.getStackTrace().length > 0) {
                neloEvent.putSystemMessage("Location", throwable.getStackTrace()[0].toString());
            }
        }
        // Custom messages are copied into the event when it is built, so later changes to the
        // handle do not affect events already created.
        if (handle.customMessage != null) {
            for (String key : handle.customMessage.keySet()) {
                neloEvent.putCustomMessage(key, handle.customMessage.get(key));
            }
        }
        return neloEvent;
    }

    /**
     * Return cause info.
     *
     * @param throwable
     * @return "cause" message
     */
    private String getCause(Throwable throwable) {
        // The cause's toString() is preferred; without a cause the throwable's own message is
        // used, which may be null.
        if (throwable.getCause() != null) {
            return throwable.getCause().toString();
        } else {
            return throwable.getMessage();
        }
    }

    /**
     * Return StackTrace String
     *
     * @param throwable exception
     * @return "exception" message
     */
    public String getStackTrace(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        // printStackTrace also writes the "Caused by" chain, so the string holds the full trace.
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * AsyncTask Class for getting Logcat info
     */
    public class Nelo2GetLogcatInfo extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String logcatString = null;
            try {
                // Exactly one buffer name is expected. Any other count returns null, which
                // getLogcatInfo turns into "-".
                if (params != null && params.length == 1) {
                    String bufferName = params[0];
                    BufferedReader bufferedReader = null;
                    StringBuffer logBuffer = new StringBuffer();
                    String readLogcat;
                    // "-d" makes logcat dump the buffer and exit, so readLine eventually returns
                    // null. Without it logcat keeps streaming and the loop never ends. "*:D" keeps
                    // Debug and higher for every tag, and "-v threadtime" adds time and thread
                    // ids.
                    Process process = Runtime.getRuntime().exec("logcat -b " + bufferName + " -d -v threadtime *:D");
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    while ((readLogcat = bufferedReader.readLine()) != null) {
                        logBuffer.append(readLogcat).append("\n");
                    }
                    bufferedReader.close();
                    process.destroy();
                    // Empty logcat output is reported as "-" rather than an empty string.
                    if (logBuffer.length() > 0) {
                        logcatString = logBuffer.toString();
                    } else {
                        Log.w(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : [" + bufferName + "] read size :  " + logBuffer.length());
                        logcatString = "-";
                    }
                } else {
                    Log.e(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : parameter length is not 1 ");
                }
            } catch (IOException e) {
                Log.e(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
                logcatString = "-";
            } catch (Exception e) {
                Log.e(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
                logcatString = "-";

            }
            return logcatString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    public void setEnableLogcatMain(boolean enableLogcatMain) {
        this.enableLogcatMain = enableLogcatMain;
    }

    public void setEnableLogcatRadio(boolean enableLogcatRadio) {
        this.enableLogcatRadio = enableLogcatRadio;
    }

    public void setEnableLogcatEvents(boolean enableLogcatEvents) {
        this.enableLogcatEvents = enableLogcatEvents;
    }

    public boolean isRooted() {
        return isRooted;
    }

    public void setRooted(boolean isRooted) {
        this.isRooted = isRooted;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }

    protected String checkParams() {
        return "Transport{" +
                "handle=" + handle +
                "\n, port=" + protocolFactory.getServerPort() +
                "\n, timeout=" + timeout +
                "\n, debug=" + debug +
                "\n, enableLogcatMain=" + enableLogcatMain +
                "\n, enableLogcatRadio=" + enableLogcatRadio +
                "\n, enableLogcatEvents=" + enableLogcatEvents +
                "\n, isRooted=" + isRooted +
                "\n, neloSendMode=" + neloSendMode +
                "\n, carrier='" + carrier + '\'' +
                "\n, countryCode='" + countryCode + '\'' +
                "\n, locale='" + locale + '\'' +
                "\n, instancename='" + instancename + '\'' +
                "\n, charsetName='" + charsetName + '\'' +
                "\n}";
    }
}
